/*
 * Holds one encoder session's mutable state. The factory and two executors are fixed at
 * construction; the state code, surface request, two futures and their completers stay 0 or null
 * until assigned. ConfigureTask builds the encoder by calling encoderFactory with executor and its
 * settings.
 */
package recorder

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import encoder.CodecEncoder
import encoder.EncoderSettings
import surface.PendingSurface
import java.util.concurrent.Executor

// A recorder's video encoder for one surface request. States: 0 not initialized, 1 pending release,
// 2 initializing, 3 ready, 4 released.
class EncoderSession(
    @JvmField val encoderFactory: (Executor, EncoderSettings) -> CodecEncoder,
    @JvmField val sequentialExecutor: Executor,
    @JvmField val executor: Executor
) {
    @JvmField var state = 0
    @JvmField var surfaceRequest: PendingSurface? = null
    @JvmField var readyFuture: ListenableFuture<Any?>? = null
    @JvmField var releaseFuture: ListenableFuture<Any?>? = null
    @JvmField var readyCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField var releaseCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
