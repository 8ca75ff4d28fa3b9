package statistics;

/** The context's statistics slot; nothing reads it. */
public class StatsCollector {
}
