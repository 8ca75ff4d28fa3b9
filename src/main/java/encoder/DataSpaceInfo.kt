package encoder

import android.media.MediaFormat

// A codec data space: color standard, transfer and range, 0 meaning unspecified.
data class DataSpaceInfo(@JvmField val standard: Int, @JvmField val transfer: Int, @JvmField val range: Int) {

    companion object {
        @JvmField val unspecified = DataSpaceInfo(0, 0, 0)

        // BT.709, SDR, limited range: used where the codec's default data space is wrong.
        @JvmField val suggested = DataSpaceInfo(
            MediaFormat.COLOR_STANDARD_BT709, MediaFormat.COLOR_TRANSFER_SDR_VIDEO, MediaFormat.COLOR_RANGE_LIMITED
        )
    }
}
