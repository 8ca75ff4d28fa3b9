package codec

import android.content.Context
import format.Format

/** A decoder: its MIME type, whether it adapts seamlessly to format changes, and its largest video size. */
class CodecInfo(
    @JvmField val name: String,
    @JvmField val mimeType: String,
    @JvmField val adaptive: Boolean,
    @JvmField val maxWidth: Int,
    @JvmField val maxHeight: Int
) {
    /** Whether the format's MIME type (or its alternative) is this codec's and its size fits. */
    fun isFormatSupported(context: Context, format: Format, checkPerformance: Boolean): Boolean =
        (mimeType == format.sampleMimeType || mimeType == CodecUtil.getAlternativeMimeType(format)) &&
            format.width <= maxWidth && format.height <= maxHeight

    /** Video codecs that adapt can switch to this format without a reconfiguration. */
    fun isSeamlessAdaptationSupported(format: Format): Boolean = adaptive && mimeType.startsWith("video/")
}
