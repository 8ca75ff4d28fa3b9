package replies

// Receives the decoded answer to a channel message.
interface MessageReply {
    fun reply(message: Any?)
}
