package camera

import app.messaging.MessageHandler
import replies.MessageReply
import replies.replyWrapped

/**
 * Handles one `Recorder` channel: index 0 pigeon_defaultConstructor, 1 getAspectRatio, 2
 * getTargetVideoEncodingBitRate, 3 getQualitySelector, 4 prepareRecording. The reply is [result],
 * or [error class, message, stack trace] when the call throws.
 */
class RecorderHandlerAdapter(@JvmField val api: RecorderApi, @JvmField val index: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val args = message as List<*>
        reply.replyWrapped {
            when (index) {
                0 -> api.pigeonDefaultConstructor(
                    (args[0] as Number).toLong(), (args[1] as Number?)?.toLong(), (args[2] as Number?)?.toLong(), args[3]
                ).let { null }
                1 -> api.getAspectRatio(args[0])
                2 -> api.getTargetVideoEncodingBitRate(args[0])
                3 -> api.getQualitySelector(args[0])
                else -> api.prepareRecording(args[0], args[1] as String)
            }
        }
    }
}
