/*
 * Process-wide concurrent maps keyed by id: increment keeps a count per id, and record keeps the
 * latest bytes per id.
 */
package report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Statistics counters and records, keyed by their numeric ids. */
public final class Counters {
    public static final Map<Integer, Integer> counts = new ConcurrentHashMap<>();
    public static final Map<Integer, byte[]> records = new ConcurrentHashMap<>();

    public static void increment(int id) {
        // merge stores 1 for a new id and otherwise adds 1 atomically.
        counts.merge(id, 1, Integer::sum);
    }

    public static void record(int id, byte[] data) {
        // A repeated id replaces the earlier bytes.
        records.put(id, data);
    }
}
