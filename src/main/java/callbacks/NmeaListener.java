package callbacks;

/** Gets NMEA sentences with their timestamp. */
public interface NmeaListener {
    void onNmeaReceived(long timestamp, String sentence);
}
