package encoding

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An input buffer taken from an encoder: stamped and flagged, then submitted once, which completes
 * [terminationFuture].
 */
class EncoderInputBuffer {
    @JvmField
    val terminated = AtomicBoolean()
    @JvmField
    var endOfStream = false
    @JvmField
    var presentationTimeUs = 0L
    @JvmField
    val terminationFuture: SettableFuture<Void?> = SettableFuture.create()

    fun setPresentationTime(timeUs: Long) {
        presentationTimeUs = timeUs
    }

    fun submit() {
        if (terminated.getAndSet(true)) {
            throw IllegalStateException("The buffer is submitted or canceled.")
        }
        terminationFuture.set(null)
    }
}
