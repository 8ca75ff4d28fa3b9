package app.adapters

import app.dispatch2.MultiChannelHandler
import app.messaging.MessageHandler
import replies.MessageReply

// Answers the method calls of a channel that the handler set up. The flutter/localization channel
// (kind 15) has no string source behind it, so each call is answered as not implemented (null).
class MethodCallAdapter(@JvmField val target: MultiChannelHandler, @JvmField val kind: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        reply.reply(null)
    }
}
