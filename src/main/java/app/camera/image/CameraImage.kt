package app.camera.image

import android.media.Image
import app.camera.core.TagMap
import app.camera.info.CaptureResultImageInfo
import app.shared.TaggedCaptureResult

// A camera image; one from a reader carries no capture result and no tags.
open class CameraImage(@JvmField val image: Image?) {
    open fun getWidth(): Int = image!!.width
    open fun getHeight(): Int = image!!.height
    open fun getImageInfo(): CaptureResultImageInfo = CaptureResultImageInfo(TaggedCaptureResult(null, null, TagMap.EMPTY))
}
