package webview

import android.view.View
import app.messaging.MessageHandler
import replies.MessageReply
import replies.replyWrapped

/**
 * Handles one `View` channel, index 0 to 6 in setUpWebViewHandlers's order. The reply is [result], or
 * [error class, message, stack trace] when the call throws or names no view.
 */
class WebViewScrollHandler(@JvmField val api: WebViewApi, @JvmField val index: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val args = message as List<*>
        reply.replyWrapped {
            val view = args[0] as View
            when (index) {
                0 -> api.scrollTo(view, (args[1] as Number).toLong(), (args[2] as Number).toLong()).let { null }
                1 -> api.scrollBy(view, (args[1] as Number).toLong(), (args[2] as Number).toLong()).let { null }
                2 -> api.getScrollPosition(view)
                3 -> api.setVerticalScrollBarEnabled(view, args[1] as Boolean).let { null }
                4 -> api.setHorizontalScrollBarEnabled(view, args[1] as Boolean).let { null }
                5 -> api.setOverScrollMode(view, (args[1] as Number).toLong()).let { null }
                else -> api.setInsetListenerToSetInsetsToZero(view).let { null }
            }
        }
    }
}
