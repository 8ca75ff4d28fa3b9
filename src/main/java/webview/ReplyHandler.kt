package webview

import errors.ErrorFactory
import pigeon.ResultReply
import replies.MessageReply

// Turns the Dart side's answer on a WebViewClient channel (kind 5 onReceivedClientCertRequest, 6 requestLoading)
// into the callback's result: a list of more than one element is an error, a non-list a lost connection.
class ReplyHandler(private val callback: ResultReply, private val kind: Int) : MessageReply {

    override fun reply(message: Any?) {
        val channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient." +
                if (kind == 5) "onReceivedClientCertRequest" else "requestLoading"
        callback.invoke(
            if (message !is List<*>) ErrorFactory.create(
                channel, "channelName", "channel-error", "Unable to establish connection on channel: '$channel'.", ""
            )
            else if (message.size > 1) Result.failure(PigeonFlutterError(message[0] as String, message[1] as String?, message[2]))
            else Result.success(Unit)
        )
    }
}
