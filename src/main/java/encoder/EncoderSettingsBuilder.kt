/*
 * Collects encoder settings in mutable fields with defaults and turns them into one immutable
 * EncoderSettings.
 */
package encoder

import android.util.Size
import camerastream.TimebaseSource

// Builds EncoderSettings; mimeType, inputTimebase and resolution must be set.
class EncoderSettingsBuilder {
    var mimeType: String? = null
    var profile = -1
    var inputTimebase: TimebaseSource? = null
    var resolution: Size? = null
    var colorFormat = 0
    var dataSpace = DataSpaceInfo.unspecified
    var frameRate = 0
    var captureFrameRate = 0
    var iFrameInterval = 0
    var bitrate = 0

    /**
     * build throws NullPointerException while mimeType, inputTimebase or resolution is still null.
     * Every other field falls back to its default.
     */
    fun build() = EncoderSettings(
        mimeType!!, profile, inputTimebase!!, resolution!!, colorFormat, dataSpace, frameRate, captureFrameRate,
        iFrameInterval, bitrate
    )
}
