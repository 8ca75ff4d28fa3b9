package app.camera.request

import android.hardware.camera2.CaptureRequest

// A request's parameters as they are to be submitted.
class PendingRequest(@JvmField val parameters: Map<CaptureRequest.Key<*>, Any>)
