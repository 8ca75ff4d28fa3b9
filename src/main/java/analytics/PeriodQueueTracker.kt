package analytics

import com.google.common.collect.ImmutableList
import mediacommon.PeriodId
import player.PlaybackEngine

// Tracks the player's period queue: the playing, reading and current periods, and the timeline of each
// tracked period that the last timeline holds.
class PeriodQueueTracker {
    @JvmField var queue: ImmutableList<Any> = ImmutableList.of()
    @JvmField var playingPeriod: PeriodId? = null
    @JvmField var readingPeriod: PeriodId? = null
    @JvmField var currentPeriod: PeriodId? = null
    @JvmField val periodTimelines = HashMap<PeriodId, List<Any?>>()

    // Scratch slot for the uid of the player's current period.
    @JvmField val period = arrayOfNulls<Any>(1)

    fun updateTimelines(timeline: List<Any?>) {
        periodTimelines.clear()
        for (id in queue + listOfNotNull(playingPeriod, readingPeriod, currentPeriod)) {
            if ((id as PeriodId).periodUid in timeline) periodTimelines[id] = timeline
        }
    }

    companion object {
        // The queued period, or else the playing period, that is the player's current period.
        @JvmStatic
        fun findCurrentPeriod(player: PlaybackEngine, queue: List<*>, playingPeriod: PeriodId?, period: Array<Any?>): PeriodId? {
            val timeline = player.getTimeline()
            if (player.currentPeriodIndex !in timeline.indices) return null
            period[0] = timeline[player.currentPeriodIndex]
            return queue.firstOrNull { (it as PeriodId).periodUid == period[0] } as PeriodId?
                ?: playingPeriod?.takeIf { it.periodUid == period[0] }
        }
    }
}
