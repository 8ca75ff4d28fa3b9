package app.messaging

import replies.MessageReply

// Handles the decoded messages of one channel and answers through the reply.
interface MessageHandler {
    fun onMessage(message: Any?, reply: MessageReply)
}
