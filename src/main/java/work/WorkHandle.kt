package work

/** Work that tells a handler when it has finished (the cause is null on success). */
interface WorkHandle {
    fun invokeOnCompletion(handler: (Throwable?) -> Unit)
}
