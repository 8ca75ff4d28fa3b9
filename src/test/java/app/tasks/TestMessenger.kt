package app.tasks

import app.engine.MessengerHost
import app.messaging.BinaryMessageListener
import app.messaging.MessageCodec
import app.messaging.reply.BinaryReply
import java.nio.ByteBuffer

// Records the channels that messages are sent on.
class TestMessenger : MessengerHost {
    val sent = ArrayList<String>()

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        sent += channel
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessageListener?) {
    }

    companion object {
        val codec = object : MessageCodec {
            override fun encodeMessage(message: Any?): ByteBuffer? = null

            override fun decodeMessage(message: ByteBuffer?): Any? = null
        }
    }
}
