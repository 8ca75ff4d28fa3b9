/*
 * Static Java entry to CallbackToFutureAdapter.getFuture: the resolver gets a completer that
 * settles the returned future.
 */
package adapters

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/** Turns resolvers into futures. */
object FutureAdapters {
    @JvmStatic
    fun <T> toFuture(resolver: CallbackToFutureAdapter.Resolver<T>): ListenableFuture<T> = CallbackToFutureAdapter.getFuture(resolver)
}
