package webview

import android.util.Log
import app.messaging.MessageHandler
import replies.MessageReply

/**
 * Handles one FlutterAssetManager channel: index 0 instance, 1 list, 2 getAssetFilePathByName. The
 * reply is [result], or [error class, message, stack trace] when the api throws.
 */
class AssetManagerAdapter(@JvmField val api: AssetManagerApi, @JvmField val index: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val args = message as List<*>
        val result = try {
            listOf(
                when (index) {
                    0 -> api.instance((args[0] as Number).toLong()).let { null }
                    1 -> api.list(args[1] as String)
                    else -> api.getAssetFilePathByName(args[1] as String)
                }
            )
        } catch (t: Throwable) {
            listOf(t.javaClass.simpleName, t.toString(), Log.getStackTraceString(t))
        }
        reply.reply(result)
    }
}
