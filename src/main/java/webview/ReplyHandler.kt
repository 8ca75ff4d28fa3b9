package webview

import pigeon.ResultReply
import purchases.ChoiceCallbackReply
import replies.MessageReply

// Turns the Dart side's answer on a WebViewClient channel (kind 5 onReceivedClientCertRequest, 6 requestLoading)
// into the callback's result, as ChoiceCallbackReply does.
class ReplyHandler(private val callback: ResultReply, private val kind: Int) : MessageReply {

    override fun reply(message: Any?) = ChoiceCallbackReply(callback, "dev.flutter.pigeon.webview_flutter_android.WebViewClient." +
            if (kind == 5) "onReceivedClientCertRequest" else "requestLoading", kind).reply(message)
}
