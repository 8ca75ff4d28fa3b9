package player

import analytics.PeriodQueueTracker

// The player's analytics: the tracked period queue and the player it follows.
class PlayerInternals(@JvmField val analytics: Analytics) {

    class Analytics {
        @JvmField val queueTracker = PeriodQueueTracker()
        @JvmField var player: PlaybackEngine? = null
    }
}
