package recorder

import androidx.concurrent.futures.CallbackToFutureAdapter

// Keeps the completer of an encoder session's ready (kind 0) or release (kind 1) future.
class SessionStep(private val session: EncoderSession, private val kind: Int) : CallbackToFutureAdapter.Resolver<Any?> {

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any = when (kind) {
        0 -> {
            session.readyCompleter = completer
            "ReadyCompleter"
        }
        else -> {
            session.releaseCompleter = completer
            "ReleasedCompleter"
        }
    }
}
