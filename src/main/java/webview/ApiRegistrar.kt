package webview

import app.messaging.MessageCodec

// The web view plug-in's registrar: its instance manager, the codec of its channels and the engine messenger.
class ApiRegistrar(@JvmField val instanceManager: Any?, @JvmField val messenger: Any? = null) {
    private val codec: MessageCodec = m9.g_2(this)

    fun getMessageCodec(): MessageCodec = codec

    fun getCodec(): MessageCodec = codec
}
