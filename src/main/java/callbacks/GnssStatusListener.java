package callbacks;

import java.util.List;

/** Gets the GNSS engine's status. */
public interface GnssStatusListener {
    void onStarted();

    void onStopped();

    void onFirstFix(int ttffMillis);

    void onSatelliteChanged(int count, float value, List satellites);
}
