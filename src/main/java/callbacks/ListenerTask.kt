package callbacks

import audiosink.SinkListenerHolder

// Tells a listener on the thread that runs it; kind 21 is an audio track's release.
class ListenerTask(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            else -> (target as SinkListenerHolder).onAudioTrackReleased()
        }
    }
}
