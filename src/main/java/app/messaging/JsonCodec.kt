package app.messaging

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

// Messages as UTF-8 JSON text: maps become objects, lists arrays; decoding gives org.json values, and
// text that is not JSON throws IllegalArgumentException.
class JsonCodec private constructor() : MessageCodec {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val json = JSONObject.wrap(message)
        val bytes = (if (json is String) JSONObject.quote(json) else json.toString()).toByteArray()
        return ByteBuffer.allocateDirect(bytes.size).put(bytes).apply { flip() }
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        try {
            return JSONTokener(String(bytes)).nextValue()
        } catch (e: JSONException) {
            throw IllegalArgumentException("Invalid JSON", e)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = JsonCodec()
    }
}
