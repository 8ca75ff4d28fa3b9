/*
 * Wraps a Deferred as a WorkHandle, passing completion handlers straight through and giving access
 * to its finished value.
 */
package work

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** A coroutine's deferred result as a [WorkHandle]. */
class DeferredWork(private val deferred: Deferred<Any?>) : WorkHandle {
    override fun invokeOnCompletion(handler: (Throwable?) -> Unit) {
        deferred.invokeOnCompletion(handler)
    }

    /**
     * getCompleted throws while the deferred is still active, so call it only after completion.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getCompleted(): Any? = deferred.getCompleted()
}
