package concurrency

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

// A future completed through the completer handed to the resolver.
object FutureBridge {
    @JvmStatic
    fun <T> create(resolver: CallbackToFutureAdapter.Resolver<T>): ListenableFuture<T> =
        CallbackToFutureAdapter.getFuture(resolver)
}
