package recorder

import android.util.Range

// The recorder's media spec: the video bitrate range and the output mime type.
class RecorderMediaSpec(@JvmField val videoSpec: Range<Int>, @JvmField val mimeType: String)
