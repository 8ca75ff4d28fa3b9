package app.messaging

import app.adapters.MethodCallAdapter
import app.engine.MessengerHost
import messaging.BasicMessageChannel

// A channel that carries method calls, {"method": name, "args": arguments}, to its call handler.
class ChannelEndpoint(messenger: MessengerHost?, name: String, codec: MessageCodec, taskQueue: Any?) :
    BasicMessageChannel(0, messenger!!, name, codec, taskQueue) {
    fun setCallHandler(handler: MethodCallAdapter?) {
        setMessageHandler(handler)
    }
}
