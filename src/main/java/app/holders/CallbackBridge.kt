package app.holders

import app.core.ReplyChannel
import app.dispatch2.MultiChannelHandler
import app.messaging.MessageCodec
import app.messaging.reply.BinaryReply
import replies.MessageReply

// Kind 10: encodes a handler's answer with its channel's codec and hands it to the binary reply, once.
class CallbackBridge(
    @JvmField val owner: MultiChannelHandler,
    @JvmField val kind: Int,
    @JvmField val callback: BinaryReply,
    @JvmField var replied: Boolean
) : MessageReply {
    override fun reply(message: Any?) {
        check(!replied) { "Reply already submitted" }
        replied = true
        callback.reply(((owner.secondary as ReplyChannel).codec as MessageCodec).encodeMessage(message))
    }
}
