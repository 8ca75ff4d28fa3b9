package recorder

import app.shared.TaggedCaptureResult

// A capture callback that follows a session's surface updates.
interface SurfaceUpdateListener {
    /** The session's call for each completed capture. */
    fun onCaptureCompleted(result: TaggedCaptureResult) {}
}
