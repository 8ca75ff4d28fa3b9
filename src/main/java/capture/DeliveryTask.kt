package capture

import androidx.concurrent.futures.k_2
import audio.AudioSourceHolder

// Kind 28: releases the audio source, then completes the release future.
class DeliveryTask(@JvmField val kind: Int, @JvmField val holder: AudioSourceHolder, @JvmField val completer: k_2) : Runnable {
    override fun run() {
        holder.release()
        completer.b(null)
    }
}
