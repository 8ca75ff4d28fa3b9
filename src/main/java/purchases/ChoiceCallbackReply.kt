package purchases

import errors.ErrorFactory
import pigeon.ResultReply
import replies.MessageReply
import webview.PigeonFlutterError

// Turns the Dart side's answer on `channelName` into the callback's outcome: a list of more than one element is an
// error, a non-list a lost connection.
class ChoiceCallbackReply(@JvmField val callback: ResultReply, @JvmField val channelName: String, @JvmField val kind: Int) :
    MessageReply {
    override fun reply(message: Any?) {
        if (message is List<*>) {
            if (message.size > 1) callback.invoke(
                Result.failure(PigeonFlutterError(message[0] as String, message[1] as String, message[2] as String?)))
            else callback.invoke(Result.success(Unit))
        } else callback.invoke(
            ErrorFactory.create(channelName, "channelName", "channel-error",
                "Unable to establish connection on channel: '$channelName'.", ""))
    }
}
