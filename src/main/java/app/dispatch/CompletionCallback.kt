package app.dispatch

/** Told the outcome of a future once it is done (see [FutureUtils.addCallback]). */
interface CompletionCallback<V> {
    fun onSuccess(result: V)

    fun onFailure(t: Throwable)
}
