package app.engine

import app.messaging.BinaryMessageListener
import app.messaging.reply.BinaryReply
import java.nio.ByteBuffer

// The engine's messenger: carries encoded messages between named channels and the handlers registered on them.
interface MessengerHost {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    fun setMessageHandler(channel: String, handler: BinaryMessageListener?)
}
