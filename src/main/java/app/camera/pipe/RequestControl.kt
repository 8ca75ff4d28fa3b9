package app.camera.pipe

import android.hardware.camera2.CaptureRequest
import app.camera.request.PendingRequest

// The parameters of a camera's repeating request; each change gives the request to submit next.
class RequestControl {
    @JvmField
    val parameters = LinkedHashMap<CaptureRequest.Key<*>, Any>()

    fun removeParameters(keys: List<CaptureRequest.Key<*>>): PendingRequest {
        parameters.keys.removeAll(keys.toSet())
        return PendingRequest(LinkedHashMap(parameters))
    }

    companion object {
        @JvmStatic
        fun updateParameters(control: RequestControl, values: Map<CaptureRequest.Key<*>, Any>): PendingRequest {
            control.parameters.putAll(values)
            return PendingRequest(LinkedHashMap(control.parameters))
        }
    }
}
