package app.messaging.reply

import java.nio.ByteBuffer

// Carries the encoded answer to a message back to its sender.
interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}
