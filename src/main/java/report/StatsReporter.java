package report;

/** Reports a statistics record under its numeric id; the record is kept with the others in Counters. */
public final class StatsReporter {
    public static void report(int id, byte[] data) {
        Counters.record(id, data);
    }
}
