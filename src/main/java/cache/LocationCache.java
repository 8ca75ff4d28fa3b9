/*
 * Keeps one shared list of computed locations. Its reads are synchronized on the instance and
 * return the newest entry or a copy of the newest few.
 */
package cache;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;

/** The locations computed lately, oldest first. */
public final class LocationCache {
    private static final LocationCache INSTANCE = new LocationCache();

    public final ArrayList<AmapLocation> locations = new ArrayList<>();

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public synchronized AmapLocation getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    /** The newest count locations, oldest first. */
    public synchronized ArrayList getRecentLocations(int count) {
        int size = locations.size();
        // With 5 stored and count 3, the copy holds indices 2 to 4. A count above the size returns
        // every entry, and a count of zero or less returns an empty list.
        return new ArrayList<>(locations.subList(Math.max(0, size - Math.max(0, count)), size));
    }
}
