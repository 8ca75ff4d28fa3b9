package app.adapters

import android.content.res.Configuration
import app.dispatch2.MultiChannelHandler
import app.messaging.MessageHandler
import core.Globals
import org.json.JSONObject
import replies.MessageReply
import java.util.Locale

// Answers the method calls of a channel that the handler set up. On flutter/localization (kind 15),
// Localization.getStringResource replies with the app's string named `key`, in `locale` when one is given, or null
// when there is none; any other method is not implemented (null).
class MethodCallAdapter(@JvmField val target: MultiChannelHandler, @JvmField val kind: Int) : MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val call = message as JSONObject
        if (call.optString("method") != "Localization.getStringResource") {
            reply.reply(null)
            return
        }
        val args = call.getJSONObject("args")
        var context = Globals.context
        if (args.has("locale")) {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(Locale.forLanguageTag(args.getString("locale")))
            context = context.createConfigurationContext(configuration)
        }
        val id = context.resources.getIdentifier(args.getString("key"), "string", context.packageName)
        reply.reply(if (id == 0) null else context.getString(id))
    }
}
