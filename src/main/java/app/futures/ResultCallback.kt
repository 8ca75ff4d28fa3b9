package app.futures

// The outcome of an asynchronous step: a value or the failure that prevented it.
interface ResultCallback {
    fun onSuccess(param: Any?)
    fun onFailure(param: Throwable?)
}
