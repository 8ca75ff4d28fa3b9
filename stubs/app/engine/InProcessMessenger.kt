// Stand-in for the host engine's messenger: delivers each message to the handler registered on its channel, in process.
package app.engine

import app.messaging.BinaryMessageListener
import app.messaging.reply.BinaryReply
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class InProcessMessenger : MessengerHost {
    private val handlers = ConcurrentHashMap<String, BinaryMessageListener>()

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) {
            callback?.reply(null)
            return
        }
        handler.sendBinaryMessage(message, callback ?: NO_REPLY)
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessageListener?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    private companion object {
        val NO_REPLY = object : BinaryReply {
            override fun reply(reply: ByteBuffer?) {}
        }
    }
}
