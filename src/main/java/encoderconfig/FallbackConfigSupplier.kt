package encoderconfig

import android.media.MediaCodecInfo
import android.util.Range
import android.util.Size
import camerastream.TimebaseSource
import encoder.DataSpaceInfo
import encoder.EncoderSettings
import java.util.function.Supplier

// Encoder settings without a device profile: a 14 Mbps base at 1280x720 and 30 fps, scaled to the surface
// and frame rate and kept within the spec's bitrate range.
class FallbackConfigSupplier(
    private val mimeType: String,
    private val inputTimebase: TimebaseSource,
    private val videoSpec: Range<Int>,
    private val surfaceSize: Size,
    private val dynamicRange: Any?,
    private val frameRateRange: Range<Int>?
) : Supplier<EncoderSettings> {

    override fun get(): EncoderSettings {
        val frameRate = frameRateRange?.upper ?: 30
        val bitrate = scaleBitrate(14_000_000, Size(1280, 720), 30, surfaceSize, frameRate, videoSpec)
        return EncoderSettings(
            mimeType, -1, inputTimebase, surfaceSize, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            DataSpaceInfo.unspecified, frameRate, frameRate, 1, bitrate
        )
    }

    companion object {
        @JvmStatic
        fun scaleBitrate(base: Int, baseSize: Size, baseRate: Int, size: Size, rate: Int, range: Range<Int>): Int =
            range.clamp(
                (base.toLong() * size.width * size.height * rate /
                        (baseSize.width.toLong() * baseSize.height * baseRate)).toInt()
            )
    }
}
