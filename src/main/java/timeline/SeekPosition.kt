package timeline

// Where output starts, and whether the events before that start are emitted too (after the others).
class SeekPosition(@JvmField val startTimeUs: Long, @JvmField val outputAllEvents: Boolean)
