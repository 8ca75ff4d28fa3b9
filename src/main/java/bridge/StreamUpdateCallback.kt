package bridge

import androidx.concurrent.futures.k_2
import capture.VideoCaptureSession
import recorder.SurfaceUpdateListener
import java.util.concurrent.atomic.AtomicBoolean

// The capture callback that completes a stream update; `cancelled` is shared with the task that removes it.
class StreamUpdateCallback(
    @JvmField val cancelled: AtomicBoolean,
    @JvmField val completer: k_2,
    @JvmField val session: VideoCaptureSession
) : SurfaceUpdateListener
