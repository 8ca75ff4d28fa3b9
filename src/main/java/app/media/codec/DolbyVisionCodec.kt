/*
 * Holds a codec string tagged with an integer kind, and derives Dolby Vision codec strings from a
 * configuration record read through a PermissionCallback byte reader.
 */
package app.media.codec

import mediautil.PermissionCallback

class DolbyVisionCodec(
    @JvmField var codec: String?,
    @JvmField val kind: Int
) {
    constructor() : this(null, KIND_NONE)

    /**
     * Only the config kind prints as the bracketed codec string; every other kind falls back to
     * Object's default text.
     */
    override fun toString(): String = when (kind) {
        KIND_CONFIG -> "<$codec>"
        else -> super.toString()
    }

    constructor(codec: String) : this(codec, KIND_STRING)

    companion object {
        private const val KIND_NONE = 1

        private const val KIND_STRING = 2

        private const val KIND_CONFIG = 3

        // Builds a codec string such as "dvhe.05.06" from the profile and level bytes.
        @JvmStatic
        fun parseConfig(reader: PermissionCallback): DolbyVisionCodec? {
            reader.skipBytes(2)
            val byte0 = reader.readUnsignedByte()
            val profile = byte0 shr 1
            val byte1 = reader.readUnsignedByte()
            // Level joins bit 0 of the first byte, as bit 5, with the top five bits of the second
            // byte. For example, bytes 0x0A and 0x30 give profile 5 and level 6.
            val level = ((byte0 and 1) shl 5) or ((byte1 shr 3) and 31)
            val baseCodec = when (profile) {
                10 -> "dav1"
                9 -> "dvav"
                4, 5, 7, 8 -> "dvhe"
                else -> return null
            }
            val codecString = baseCodec +
                (if (profile < 10) ".0" else ".") + profile +
                (if (level < 10) ".0" else ".") + level
            return DolbyVisionCodec(codecString, 0)
        }
    }
}
