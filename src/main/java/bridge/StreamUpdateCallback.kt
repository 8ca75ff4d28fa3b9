package bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.shared.TaggedCaptureResult
import capture.VideoCaptureSession
import recorder.SurfaceUpdateListener
import java.util.concurrent.atomic.AtomicBoolean

// The capture callback that completes a stream update; `cancelled` is shared with the task that removes it.
class StreamUpdateCallback(
    @JvmField val cancelled: AtomicBoolean,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val session: VideoCaptureSession
) : SurfaceUpdateListener {
    /** The first capture tagged with this update's completer completes it, and the callback leaves the session. */
    override fun onCaptureCompleted(result: TaggedCaptureResult) {
        if (result.tags.map["androidx.camera.video.VideoCapture.streamUpdate"] == completer.hashCode() && !cancelled.get()) {
            completer.set(null)
            session.listeners.items.remove(this)
        }
    }
}
