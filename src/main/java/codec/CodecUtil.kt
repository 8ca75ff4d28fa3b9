package codec

import format.Format

object CodecUtil {
    /** The MIME type a decoder may also be found under: the base format of Dolby Vision and E-AC-3 JOC. */
    @JvmStatic
    fun getAlternativeMimeType(format: Format): String? = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/dolby-vision" -> when (format.codecs?.substringBefore('.')) {
            "dvhe", "dvh1" -> "video/hevc"
            "dvav", "dva1" -> "video/avc"
            else -> null
        }
        else -> null
    }
}
