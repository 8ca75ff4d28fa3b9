package channels

import app.engine.MessengerHost
import app.messaging.MessageCodec
import cameracontrol.ControlRequest
import messaging.BasicMessageChannel

// The message channel as TaskRunnable names it; it also hands one option entry on to a control request (kind 7).
class ChannelHelper(kind: Int, messenger: MessengerHost, name: String, codec: MessageCodec, taskQueue: Any?) :
    BasicMessageChannel(kind, messenger, name, codec, taskQueue) {

    fun applyEntry(request: ControlRequest, entry: Map.Entry<*, *>) {
        request.setOption(entry.key, entry.value)
    }
}
