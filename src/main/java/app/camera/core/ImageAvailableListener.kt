package app.camera.core

// Told when an image source has an image to acquire.
interface ImageAvailableListener {
    fun onImageAvailable(source: ImageSource)
}
