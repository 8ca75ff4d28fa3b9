package encoderconfig

import pigeon.ResultReply

// A reply callback whose result nobody waits for; kind 6 serves the WebViewClient callbacks.
class IgnoringCallback(private val kind: Int) : ResultReply {

    override fun invoke(result: Result<Unit>) {
    }
}
