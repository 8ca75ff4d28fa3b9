package app.dispatch

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.Future
import kotlinx.coroutines.suspendCancellableCoroutine

object FutureHelpers {
    /** The value of a done future; throws IllegalStateException when it is not done. */
    @JvmStatic
    fun getDoneValue(future: Future<*>): Any? = Futures.getDone(future)

    @JvmStatic
    fun getResult(future: ListenableFuture<*>): Any? = Uninterruptibles.getUninterruptibly(future)

    /** Suspends until [future] is done (DispatchRunnable kind 13); cancelling the caller cancels it. */
    suspend fun <T> await(future: ListenableFuture<T>): T = suspendCancellableCoroutine { continuation ->
        future.addListener(DispatchRunnable(future, continuation), MoreExecutors.directExecutor())
        continuation.invokeOnCancellation { future.cancel(false) }
    }
}
