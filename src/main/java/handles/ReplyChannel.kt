package handles

// Receives the handle of the listener registered for it.
interface ReplyChannel {
    fun setHandle(handle: ListenerHandle)
}
