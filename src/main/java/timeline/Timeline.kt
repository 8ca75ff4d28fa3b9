package timeline

// Events that start at sorted times; each time's events last until the next time.
class Timeline(@JvmField val eventTimes: LongArray, @JvmField val events: List<List<*>>) {
    fun getEventTimeCount(): Int = eventTimes.size

    fun getEventTime(index: Int): Long = eventTimes[index]

    // The index of the first event time after timeUs, or -1 when there is none.
    fun getNextEventTimeIndex(timeUs: Long): Int = eventTimes.indexOfFirst { it > timeUs }

    // The events of the last event time at or before timeUs; none before the first.
    fun getEventsAt(timeUs: Long): List<*> {
        val index = eventTimes.indexOfLast { it <= timeUs }
        return if (index == -1) emptyList<Any?>() else events[index]
    }
}
