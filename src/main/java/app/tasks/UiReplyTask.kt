package app.tasks

import channel.ChannelResult

// Delivers a reply on the thread that runs it; kind 9 answers a ChannelResult with the value.
class UiReplyTask(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {

    override fun run() {
        when (kind) {
            else -> (target as ChannelResult).success(value)
        }
    }
}
