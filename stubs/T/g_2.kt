// Stand-in for the camera library's future helpers, handed on to Guava's Futures.
package T

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object g_2 {
    @JvmStatic
    fun <V> e(future: ListenableFuture<V>): ListenableFuture<V> = Futures.nonCancellationPropagating(future)

    @JvmStatic
    fun <I, O> g(input: ListenableFuture<I>, function: AsyncFunction<in I, out O>, executor: Executor): ListenableFuture<O> =
        Futures.transformAsync(input, function, executor)

    @JvmStatic
    fun <V> a(future: ListenableFuture<V>, callback: FutureCallback<in V>, executor: Executor) =
        Futures.addCallback(future, callback, executor)
}
