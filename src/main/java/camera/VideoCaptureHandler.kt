package camera

import app.messaging.MessageHandler
import replies.MessageReply
import replies.replyWrapped

/**
 * Handles one `VideoCapture` channel: index 0 withOutput, 1 getOutput, 2 setTargetRotation. The
 * reply is [result], or [error class, message, stack trace] when the call throws.
 */
class VideoCaptureHandler(@JvmField val api: VideoCaptureApi, @JvmField val index: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val args = message as List<*>
        reply.replyWrapped {
            when (index) {
                0 -> api.withOutput((args[0] as Number).toLong(), args[1]).let { null }
                1 -> api.getOutput(args[0])
                else -> api.setTargetRotation(args[0], (args[1] as Number).toLong()).let { null }
            }
        }
    }
}
