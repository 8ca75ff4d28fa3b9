package events

/** An event delivered to each listener in turn. */
fun interface ListenerEvent {
    fun invoke(o: Any?)
}
