package messaging

import app.core.ReplyChannel
import app.dispatch2.MultiChannelHandler
import app.engine.MessengerHost
import app.messaging.MessageCodec
import app.messaging.MessageHandler
import app.messaging.reply.BinaryReply
import replies.MessageReply
import java.nio.ByteBuffer

// A named channel on the engine messenger whose messages are encoded with `codec`.
open class BasicMessageChannel(
    val kind: Int,
    val messenger: MessengerHost,
    override val name: String,
    override val codec: MessageCodec,
    val taskQueue: Any?
) : ReplyChannel {

    fun send(message: Any?, callback: MessageReply?) {
        messenger.send(name, codec.encodeMessage(message), if (callback == null) null else object : BinaryReply {
            override fun reply(reply: ByteBuffer?) {
                callback.reply(codec.decodeMessage(reply))
            }
        })
    }

    // The handler's messages are decoded and its replies encoded by MultiChannelHandler.sendBinaryMessage.
    fun setMessageHandler(handler: MessageHandler?) {
        messenger.setMessageHandler(name, if (handler == null) null else MultiChannelHandler(9, handler, this))
    }
}
