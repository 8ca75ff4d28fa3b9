package capture

import androidx.concurrent.futures.CallbackToFutureAdapter
import audio.AudioSourceHolder

// Kind 28: releases the audio source, then completes the release future.
class DeliveryTask(@JvmField val kind: Int, @JvmField val holder: AudioSourceHolder, @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        holder.release()
        completer.set(null)
    }
}
