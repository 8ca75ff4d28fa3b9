/*
 * Builds encoder settings from a device profile. It keeps the profile's codec profile, data space
 * and I-frame interval, uses the surface size and rescales the bitrate to that size.
 */
package encoding

import android.media.MediaCodecInfo
import android.util.Range
import android.util.Size
import camerastream.TimebaseSource
import encoder.EncoderSettings
import encoderconfig.FallbackConfigSupplier
import java.util.function.Supplier

// Encoder settings from a device profile, its bitrate scaled to the surface and frame rate.
class ProfileConfigSupplier : Supplier<EncoderSettings> {
    var mimeType: String? = null
    var inputTimebase: TimebaseSource? = null
    var videoSpec: Range<Int>? = null
    var surfaceSize: Size? = null
    var videoProfile: EncoderSettings? = null
    var dynamicRange: Any? = null
    var frameRateRange: Range<Int>? = null

    override fun get(): EncoderSettings {
        // videoProfile, surfaceSize, videoSpec, mimeType and inputTimebase must all be set before
        // get, or it throws NullPointerException.
        val profile = videoProfile!!
        val size = surfaceSize!!
        // Without a frame-rate range, the profile's own rate is kept.
        val frameRate = frameRateRange?.upper ?: profile.frameRate
        // For a 10 Mbps profile at 1920x1080 and 30 fps on a 1280x720 surface at 30 fps, the
        // result is 10,000,000 × 921,600 / 2,073,600 ≈ 4,444,444, then clamped to videoSpec.
        val bitrate = FallbackConfigSupplier.scaleBitrate(
            profile.bitrate, profile.resolution, profile.frameRate, size, frameRate, videoSpec!!
        )
        return EncoderSettings(
            mimeType!!, profile.profile, inputTimebase!!, size, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            profile.dataSpace, frameRate, frameRate, profile.iFrameInterval, bitrate
        )
    }
}
