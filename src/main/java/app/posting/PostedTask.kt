package app.posting

import app.dispatch2.MultiChannelHandler
import app.media.event.MediaEvent
import app.media.listener.MediaEventListener

// Runs a posted call on the handler's thread; kind 12 hands a media event to the listener.
class PostedTask(@JvmField val kind: Int, @JvmField val target: MultiChannelHandler, @JvmField val arg: Any?) : Runnable {
    override fun run() {
        (target.secondary as MediaEventListener).onMediaEvent(arg as MediaEvent?)
    }
}
