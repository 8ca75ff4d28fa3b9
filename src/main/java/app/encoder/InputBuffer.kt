package app.encoder

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

// One buffer of encoder input; it ends once, either submitted with its presentation time or cancelled.
class InputBuffer(@JvmField val byteBuffer: ByteBuffer, private val provider: InputBufferProvider) {
    @JvmField
    val terminated = AtomicBoolean(false)
    @JvmField
    var timeUs = 0L

    fun setPresentationTimeUs(us: Long) {
        timeUs = us
    }

    fun submit() {
        if (!terminated.getAndSet(true)) {
            provider.submitted.add(this)
        }
    }

    fun cancel() {
        terminated.set(true)
    }
}
