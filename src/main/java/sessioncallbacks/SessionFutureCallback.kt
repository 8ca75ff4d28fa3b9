package sessioncallbacks

import app.dispatch.CompletionCallback
import recorder.EncoderSession

// Kind 12: moves an encoder session to ready (3) with its encoder, or to released (4) when configuring failed.
class SessionFutureCallback(private val session: EncoderSession, private val kind: Int) : CompletionCallback<Any?> {

    override fun onSuccess(result: Any?) {
        session.state = 3
        session.readyCompleter?.set(result)
    }

    override fun onFailure(t: Throwable) {
        session.state = 4
        session.readyCompleter?.setException(t)
        session.releaseCompleter?.set(null)
    }
}
