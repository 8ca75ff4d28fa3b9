package app.dispatch

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object FutureUtils {
    /** Tells [callback], on [executor], the outcome of [future] once it is done. */
    @JvmStatic
    fun <V> addCallback(future: ListenableFuture<V>, callback: CompletionCallback<in V>, executor: Executor) {
        future.addListener(DispatchRunnable(0, future, callback), executor)
    }

    /** A future with the outcome of [future] whose cancellation leaves [future] running. */
    @JvmStatic
    fun <V> nonCancellationPropagating(future: ListenableFuture<V>): ListenableFuture<V> =
        if (future.isDone) future else ChainingFuture(future)

    @JvmStatic
    fun <V> wrap(future: ListenableFuture<V>): ListenableFuture<V> = nonCancellationPropagating(future)
}
