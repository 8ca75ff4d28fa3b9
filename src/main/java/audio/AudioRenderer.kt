package audio

import android.os.Handler

/** An audio renderer; its events reach the listener on the dispatcher's handler thread. */
class AudioRenderer(@JvmField val eventDispatcher: EventDispatcher) {
    /** W is the handler events are posted to (null: events are dropped). */
    class EventDispatcher(@JvmField val W: Handler?, @JvmField val listener: Listener?)

    fun interface Listener {
        fun onAudioSinkError(e: Exception)
    }
}
