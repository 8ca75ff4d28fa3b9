package player

// The player as its analytics see it: the timeline's period uids in order and the index of the playing one.
class PlaybackEngine(@JvmField var timeline: List<Any?>, @JvmField var currentPeriodIndex: Int) {

    fun getTimeline() = timeline
}
