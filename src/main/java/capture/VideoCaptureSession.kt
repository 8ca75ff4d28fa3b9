package capture

import camerastream.SurfaceUpdates

// A video capture session's configuration builder.
class VideoCaptureSession : SurfaceUpdates() {
    val captureConfig: Listeners
        get() = listeners
}
