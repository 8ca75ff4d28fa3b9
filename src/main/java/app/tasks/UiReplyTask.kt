package app.tasks

import channel.ResultCallback

// Delivers a reply on the thread that runs it; kind 9 answers a ResultCallback with the value.
class UiReplyTask(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {

    override fun run() {
        when (kind) {
            else -> (target as ResultCallback).success(value)
        }
    }
}
