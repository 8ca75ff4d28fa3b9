package app.actions

import app.camera.core.ImageAvailableListener
import app.camera.core.ImageSource
import app.dispatch2.MultiChannelHandler

// Passes an image-available call on to the listener, naming the handler as the source (kind 5).
class DeliveryTask(@JvmField val kind: Int, @JvmField val handler: MultiChannelHandler, @JvmField val listener: ImageAvailableListener?) :
    ImageAvailableListener {
    override fun onImageAvailable(source: ImageSource) {
        listener?.onImageAvailable(handler)
    }
}
