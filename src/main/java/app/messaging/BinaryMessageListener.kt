package app.messaging

import app.messaging.reply.BinaryReply
import java.nio.ByteBuffer

// Handles the encoded messages that arrive on one channel of the engine messenger.
interface BinaryMessageListener {
    fun sendBinaryMessage(arg: ByteBuffer?, callback: BinaryReply)
}
