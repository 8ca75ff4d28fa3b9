package app.camera.core

import android.view.Surface
import app.camera.image.CameraImage
import java.util.concurrent.Executor

// A source of camera images: its surface is drawn into, and each image is acquired and closed.
interface ImageSource {
    fun getMaxImages(): Int
    fun getImageFormat(): Int
    fun getWidth(): Int
    fun getHeight(): Int
    fun getSurface(): Surface?
    fun close()
    fun clearImageListener()
    fun setImageListener(listener: ImageAvailableListener?, mode: Executor?)
    fun acquireNextImage(): CameraImage?
    fun acquireLatestImage(): CameraImage?
}
