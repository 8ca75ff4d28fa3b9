package app.camera.zoom

import android.graphics.Rect
import app.camera.pipe.RequestControl
import app.camera.request.PendingRequest

// Zoom of one camera: its ratio range, its sensor area, and the request parameters that set it.
interface ZoomCompat {
    fun getMinZoom(): Float
    fun getMaxZoom(): Float
    fun getActiveArraySize(): Rect
    fun applyControls(requestControl: RequestControl): PendingRequest
    fun withZoomRatio(ratio: Float, requestControl: RequestControl): PendingRequest
}
