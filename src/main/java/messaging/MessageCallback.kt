package messaging

/** Receives channel messages. */
fun interface MessageCallback {
    fun onMessage(message: ChannelMessage)
}
