package app.camera.image

import android.util.Size
import app.camera.info.CaptureResultImageInfo

// An image with its size and image info given anew.
class SettableImage(@JvmField val base: CameraImage, private val size: Size, private val info: CaptureResultImageInfo) :
    CameraImage(base.image) {
    override fun getWidth(): Int = size.width
    override fun getHeight(): Int = size.height
    override fun getImageInfo(): CaptureResultImageInfo = info
}
