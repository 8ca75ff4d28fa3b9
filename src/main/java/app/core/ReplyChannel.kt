package app.core

// A channel as seen by the handler that answers on it: its codec and its name.
interface ReplyChannel {
    val codec: Any?
    val name: Any?
}
