package audio

import android.os.Handler

/** An audio renderer; its events reach the listener on the dispatcher's handler thread. */
class AudioRenderer(@JvmField val eventDispatcher: EventDispatcher) {
    /** Events are posted to [handler]; with none they are dropped. */
    class EventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: Listener?)

    fun interface Listener {
        fun onAudioSinkError(e: Exception)
    }
}
