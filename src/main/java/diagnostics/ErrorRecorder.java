/*
 * Keeps a running count of recorded errors in one shared map, keyed by tag and code.
 */
package diagnostics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts recorded errors by tag and code ("tag#code"). */
public final class ErrorRecorder {
    public static final ErrorRecorder instance = new ErrorRecorder();

    public final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public void record(int code, String tag) {
        // merge puts 1 for a new key and adds 1 otherwise, so recording code 5 with tag net twice
        // leaves net#5 at 2.
        counts.merge(tag + "#" + code, 1, Integer::sum);
    }
}
