package statistics;

/** The context's statistics slot; nothing in the app reads it yet. */
public class StatsCollector {
}
