/*
 * Both methods wrap the reply in a successful Result and invoke the sender.
 */
package purchases

import pigeon.ReplySender

object PigeonReplyHelper {
    @JvmStatic
    fun send(reply: Any?, sender: ReplySender) = sender.invoke(Result.success(reply))

    @JvmStatic
    fun reply(reply: Any?, sender: ReplySender) = send(reply, sender)
}
