package app.camera.core

import app.audio.source.AudioSourceSession
import app.futures.ResultCallback

// Delivers an audio source's report on the callback's executor: 29 the amplitude, else an error.
class TaskRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            29 -> (second as ResultCallback).onSuccess((first as AudioSourceSession).amplitude)
            else -> (first as ResultCallback).onFailure(second as Throwable?)
        }
    }
}
