package timing

object TimeoutCalculator {
    /** A connection timeout of two heartbeat intervals. */
    fun compute(heartbeatIntervalMs: Long): Long = 2 * heartbeatIntervalMs
}
