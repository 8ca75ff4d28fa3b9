package camerastream

import app.shared.TaggedCaptureResult
import recorder.SurfaceUpdateListener

// A session's capture callbacks: the repeating ones in listeners.items and the one-shot ones in pending.
open class SurfaceUpdates {
    @JvmField val listeners = Listeners()
    @JvmField val pending = ArrayList<Any?>()

    /** The camera's call for each completed capture: the capture callbacks hear of [result]. */
    fun onCaptureCompleted(result: TaggedCaptureResult) {
        listeners.items.filterIsInstance<SurfaceUpdateListener>().forEach { it.onCaptureCompleted(result) }
    }

    class Listeners {
        @JvmField val items = ArrayList<Any?>()
        // The session's capture configuration: its tags and its capture callbacks (ChannelAdapter kind 1).
        @JvmField val tagBundle = capture.StreamRegistry()

        fun addCaptureCallback(callback: Any?) {
            items.add(callback)
        }
    }
}
