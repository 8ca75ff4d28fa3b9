package analytics

import app.media.MediaSession
import mediacommon.PeriodId
import java.util.UUID

/** Collects playback metrics; formats wait in the pending slots until their period starts playing. */
class MetricsCollector {
    @JvmField val sessionManager = SessionManager()
    @JvmField var pendingVideoFormat: MediaSession? = null
    @JvmField var pendingAudioFormat: MediaSession? = null
    @JvmField var pendingTextFormat: MediaSession? = null

    /** One playback session id per window and media period. */
    class SessionManager {
        private val sessions = HashMap<Pair<Int, PeriodId>, String>()

        fun getSessionForMediaPeriodId(windowIndex: Int, periodId: PeriodId): String =
            sessions.getOrPut(windowIndex to periodId) { UUID.randomUUID().toString() }
    }
}
