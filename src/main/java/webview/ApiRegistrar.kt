package webview

import app.messaging.MessageCodec

// The web view plug-in's registrar: its instance manager, the codec of its channels and the engine messenger.
class ApiRegistrar(@JvmField val instanceManager: Any?, private val codec: MessageCodec, @JvmField val messenger: Any? = null) {
    fun getMessageCodec(): MessageCodec = codec

    fun getCodec(): MessageCodec = codec
}
