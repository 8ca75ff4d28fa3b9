package timeline

// Events (e.g. subtitle cues) shown from startTime for duration; -9223372036854775807L marks an unset time.
class ResultSample(@JvmField val items: List<*>, @JvmField val startTime: Long, @JvmField val duration: Long) {
    @JvmField val endTime: Long =
        if (startTime == -9223372036854775807L || duration == -9223372036854775807L) -9223372036854775807L
        else startTime + duration
}
