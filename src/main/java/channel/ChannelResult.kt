package channel

// The host's answer slot for one method call.
interface ChannelResult {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)
}
