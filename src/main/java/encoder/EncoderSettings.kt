package encoder

import android.util.Size
import camerastream.TimebaseSource

// The settings a video encoder is configured with.
data class EncoderSettings(
    @JvmField val mimeType: String,
    @JvmField val profile: Int,
    @JvmField val inputTimebase: TimebaseSource,
    @JvmField val resolution: Size,
    @JvmField val colorFormat: Int,
    @JvmField val dataSpace: DataSpaceInfo,
    @JvmField val frameRate: Int,
    @JvmField val captureFrameRate: Int,
    @JvmField val iFrameInterval: Int,
    @JvmField val bitrate: Int
)
