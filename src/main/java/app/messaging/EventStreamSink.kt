package app.messaging

import messaging.BasicMessageChannel

// Sends a stream's events on its channel: a success as [event], an error as [code, message, details].
class EventStreamSink(private val channel: BasicMessageChannel) {
    fun success(event: Any?) {
        channel.send(listOf(event), null)
    }

    fun error(code: String, message: String?, details: Any?) {
        channel.send(listOf(code, message, details), null)
    }
}
