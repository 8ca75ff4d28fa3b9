/*
 * Converts values to a tagged binary form and back: encodeMessage writes through writeValue into a
 * byte stream, and decodeMessage reads one value with readValue and rejects leftover bytes. Lists
 * and maps recurse, and subclasses extend writeValue and readValueOfType with their own tags.
 */
package unnamed

import messages.MessageCodec
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

/**
 * The standard channel codec: each value is a type byte followed by its big-endian data. `kind` names the plug-in
 * whose channels use it (1 camera, 5 web view); subclasses add the plug-in's own types above 128.
 */
open class DefaultMessageCodec(val kind: Int) : MessageCodec<Any?> {

    override fun encodeMessage(message: Any?): ByteBuffer? {
        // A null message encodes to no buffer, not to a type-0 byte.
        if (message == null) return null
        val bytes = ByteArrayOutputStream()
        writeValue(DataOutputStream(bytes), message)
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        val value = readValue(message)
        // A message holds exactly one top-level value, so any trailing bytes are treated as
        // corruption.
        if (message.hasRemaining()) throw IllegalArgumentException("Message corrupted")
        return value
    }

    open fun writeValue(out: DataOutputStream, value: Any?) {
        when (value) {
            // The cases are checked in order, so null and the booleans get their one-byte tags
            // before any type test.
            null -> out.write(0)
            true -> out.write(1)
            false -> out.write(2)
            is Int, is Short, is Byte -> { out.write(3); out.writeInt((value as Number).toInt()) }
            is Long -> { out.write(4); out.writeLong(value) }
            is Double, is Float -> { out.write(6); out.writeDouble((value as Number).toDouble()) }
            is String -> { out.write(7); writeBytes(out, value.toByteArray(Charsets.UTF_8)) }
            is ByteArray -> { out.write(8); writeBytes(out, value) }
            is List<*> -> {
                out.write(12)
                // For example, listOf(1, "a") is written as tag 12 and size 2, then tag 3 with
                // four int bytes, then tag 7, length 1 and the UTF-8 byte of a.
                out.writeInt(value.size)
                for (item in value) writeValue(out, item)
            }
            is Map<*, *> -> {
                out.write(13)
                out.writeInt(value.size)
                for ((key, item) in value) {
                    writeValue(out, key)
                    writeValue(out, item)
                }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    /**
     * The tag byte is masked to 0..255, so subclass tags above 127 are not read as negative
     * numbers.
     */
    fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get().toInt() and 0xff, buffer)

    open fun readValueOfType(type: Int, buffer: ByteBuffer): Any? = when (type) {
        0 -> null
        1 -> true
        2 -> false
        // Shorts and bytes were widened when written, so they come back as Int; floats likewise
        // come back as Double.
        3 -> buffer.getInt()
        4 -> buffer.getLong()
        6 -> buffer.getDouble()
        7 -> String(readBytes(buffer), Charsets.UTF_8)
        8 -> readBytes(buffer)
        12 -> ArrayList<Any?>().also { list -> repeat(buffer.getInt()) { list.add(readValue(buffer)) } }
        // The key is read before the value, matching writeValue; if a key repeats, the map keeps
        // its last value.
        13 -> HashMap<Any?, Any?>().also { map -> repeat(buffer.getInt()) { map[readValue(buffer)] = readValue(buffer) } }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    private fun writeBytes(out: DataOutputStream, bytes: ByteArray) {
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    private fun readBytes(buffer: ByteBuffer): ByteArray = ByteArray(buffer.getInt()).also { buffer.get(it) }
}
