/*
 * Acts as a cursor over a byte array. reset installs new data and a limit, reads and skips advance
 * position, and bytesLeft measures the distance to the limit.
 */
package mediautil

/** Reads big-endian values from [data], from [position] up to a limit. */
class PermissionCallback {
    @JvmField
    var data = ByteArray(0)
    @JvmField
    var position = 0
    private var limit = 0

    fun reset(limit: Int, data: ByteArray) {
        this.data = data
        this.limit = limit
        position = 0
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun bytesLeft(): Int = limit - position

    fun skipBytes(count: Int) {
        position += count
    }

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    /**
     * The first byte read is the most significant: 01 02 03 04 gives 0x01020304.
     */
    fun readInt(): Int = (readUnsignedByte() shl 24) or (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()
}
