package encoding

import unnamed.DefaultMessageCodec

object BytesEncoder {
    private val codec = DefaultMessageCodec(0)

    // A sample's events and duration as bytes: the standard encoding of [items, duration].
    @JvmStatic
    fun encode(duration: Long, items: List<*>): ByteArray {
        val buffer = codec.encodeMessage(listOf(items, duration))!!
        return ByteArray(buffer.remaining()).also { buffer.get(it) }
    }
}
