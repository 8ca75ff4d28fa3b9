package app.encoder

import app.futures.ResultCallback
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

// The encoder's input: hands out direct buffers on its executor; submitted ones queue for the encoder.
class InputBufferProvider(private val executor: Executor, private val bufferSize: Int) {
    @JvmField
    val submitted = ConcurrentLinkedQueue<InputBuffer>()

    fun acquireBuffer(callback: ResultCallback) {
        executor.execute {
            callback.onSuccess(InputBuffer(ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder()), this))
        }
    }
}
