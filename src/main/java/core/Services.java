package core;

import database.LocalDatabase;
import location.gnss.GnssSource;
import nmea.NmeaSource;
import sensorapi.SensorService;
import sensorimpl.SystemSensorService;

/** The app's location services: sensors, the NMEA receiver and the GNSS hub. */
public final class Services {
    public static final Services instance = new Services();
    /** Opens the app's local databases. */
    public static final LocalDatabase.Factory databaseFactory = new LocalDatabase.Factory();
    /** Reads an id from its decimal text. */
    public static final IdParser idParser = new IdParser();

    private final NmeaSource nmeaSource = new NmeaSource();
    private final GnssSource gnssSource = new GnssSource();
    private SensorService sensorService;

    /** The system's sensors, opened on first use. */
    public synchronized SensorService primary() {
        if (sensorService == null) {
            sensorService = new SystemSensorService(Globals.context);
        }
        return sensorService;
    }

    public NmeaSource getNmeaSource() {
        return nmeaSource;
    }

    public GnssSource getGnssSource() {
        return gnssSource;
    }

    public static final class IdParser {
        public long parse(String id) {
            return Long.parseLong(id);
        }
    }
}
