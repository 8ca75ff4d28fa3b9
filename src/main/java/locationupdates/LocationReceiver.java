/*
 * Takes one android.location.Location per update.
 */
package locationupdates;

import android.location.Location;

/** Receives location updates. */
public interface LocationReceiver {
    void onLocation(Location location);
}
