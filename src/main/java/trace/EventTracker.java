/*
 * One shared instance counts traced events per name in a concurrent map.
 */
package trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts traced events by name. */
public final class EventTracker {
    public static final EventTracker instance = new EventTracker();

    public final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public void track(String event) {
        // merge starts a new name at 1 and otherwise adds 1 atomically.
        counts.merge(event, 1, Integer::sum);
    }
}
