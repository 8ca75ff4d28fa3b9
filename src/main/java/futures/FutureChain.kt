package futures

import com.google.common.util.concurrent.ListenableFuture

/** A future that further steps can be chained on; it completes with the future it wraps. */
class FutureChain<V> private constructor(delegate: ListenableFuture<V>) : ListenableFuture<V> by delegate {
    companion object {
        @JvmStatic
        fun <V> from(future: ListenableFuture<V>): FutureChain<V> = future as? FutureChain<V> ?: FutureChain(future)
    }
}
