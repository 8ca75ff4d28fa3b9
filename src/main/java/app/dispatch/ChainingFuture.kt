package app.dispatch

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

/**
 * Completes with the outcome of [inputFuture] once that is done (DispatchRunnable kind 10), then drops it.
 * Cancelling this future leaves the input alone.
 */
class ChainingFuture<V>(input: ListenableFuture<out V>) : AbstractFuture<V>() {
    @Volatile
    @JvmField
    var inputFuture: ListenableFuture<*>? = input

    @JvmField
    val completer = Completer()

    init {
        input.addListener(DispatchRunnable(10, input, this), MoreExecutors.directExecutor())
    }

    inner class Completer {
        @Suppress("UNCHECKED_CAST")
        fun set(value: Any?): Boolean = this@ChainingFuture.set(value as V)

        fun setException(cause: Throwable?): Boolean = this@ChainingFuture.setException(cause ?: IllegalStateException("failed without a cause"))
    }
}
