package webview

import app.messaging.MessageHandler
import replies.MessageReply
import replies.replyWrapped

/**
 * Handles one FlutterAssetManager channel: index 0 instance, 1 list, 2 getAssetFilePathByName. The
 * reply is [result], or [error class, message, stack trace] when the api throws.
 */
class AssetManagerAdapter(@JvmField val api: AssetManagerApi, @JvmField val index: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val args = message as List<*>
        reply.replyWrapped {
            when (index) {
                0 -> api.instance((args[0] as Number).toLong()).let { null }
                1 -> api.list(args[1] as String)
                else -> api.getAssetFilePathByName(args[1] as String)
            }
        }
    }
}
