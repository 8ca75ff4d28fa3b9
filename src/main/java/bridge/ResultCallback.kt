package bridge

/** Receives the outcome of a host call. */
interface ResultCallback {
    fun success(result: Any?)

    fun error(error: Throwable)
}
