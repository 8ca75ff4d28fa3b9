/*
 * Bridges a completion handler to a future's completer: it is called with the cause, and it sets,
 * cancels or fails the completer.
 */
package support

import androidx.concurrent.futures.CallbackToFutureAdapter
import work.DeferredWork
import java.util.concurrent.CancellationException

/** Kind 4: completes the completer in `first` with the outcome of the work in `second`. */
@Suppress("UNCHECKED_CAST")
class CompletionCallback(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            else -> {
                val completer = first as CallbackToFutureAdapter.Completer<Any?>
                when (cause) {
                    // A null cause means success, so second must be a DeferredWork, and its
                    // completed value is set as the result.
                    null -> completer.set((second as DeferredWork).getCompleted())
                    is CancellationException -> completer.setCancelled()
                    else -> completer.setException(cause)
                }
            }
        }
    }
}
