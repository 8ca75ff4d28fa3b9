/*
 * Reads size, format, capacity and surface straight from the reader and wraps each acquired image
 * as a CameraImage, or returns null when the reader has none ready.
 */
package app.reader

import android.media.ImageReader
import android.view.Surface
import app.camera.core.ImageAvailableListener
import app.camera.core.ImageSource
import app.camera.image.CameraImage
import java.util.concurrent.Executor

// An image source over an Android ImageReader.
class HttpDnsConfig(private val reader: ImageReader) : ImageSource {
    override fun getMaxImages(): Int = reader.maxImages
    override fun getImageFormat(): Int = reader.imageFormat
    override fun getWidth(): Int = reader.width
    override fun getHeight(): Int = reader.height
    override fun getSurface(): Surface? = reader.surface

    override fun close() {
        reader.close()
    }

    override fun clearImageListener() {
        reader.setOnImageAvailableListener(null, null)
    }

    // The listener runs on the executor, told of this source.
    override fun setImageListener(listener: ImageAvailableListener?, mode: Executor?) {
        // A null listener or executor is not rejected here; it throws only when an image arrives
        // inside the reader's callback. Use clearImageListener to remove the listener.
        reader.setOnImageAvailableListener({ mode!!.execute { listener!!.onImageAvailable(this) } }, null)
    }

    override fun acquireNextImage(): CameraImage? = reader.acquireNextImage()?.let { CameraImage(it) }
    /**
     * Unlike acquireNextImage, this skips to the newest queued image, and the reader closes the
     * older ones.
     */
    override fun acquireLatestImage(): CameraImage? = reader.acquireLatestImage()?.let { CameraImage(it) }
}
