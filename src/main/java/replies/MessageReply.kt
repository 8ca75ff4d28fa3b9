package replies

import android.util.Log

// Receives the decoded answer to a channel message.
interface MessageReply {
    fun reply(message: Any?)
}

/** Replies [the call's result], or [error class, message, stack trace] when the call throws. */
fun MessageReply.replyWrapped(call: () -> Any?) = reply(
    try {
        listOf(call())
    } catch (t: Throwable) {
        listOf(t.javaClass.simpleName, t.toString(), Log.getStackTraceString(t))
    }
)
