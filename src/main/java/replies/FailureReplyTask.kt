package replies

import channel.ResultCallback

// Answers a ResultCallback with an error on the thread that runs it; kind 0 is a failed process call.
class FailureReplyTask(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            else -> (target as ResultCallback).error("ERROR", "Failed to process the message", null)
        }
    }
}
