/*
 * Hands out the platform objects behind this wrapper by requested class: the capture session
 * itself or the device's camera device. Any other class yields null.
 */
package camera.pipe

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Handler
import kotlin.reflect.KClass

// Wraps a platform capture session of a device.
open class SessionWrapper(
    val device: AndroidCameraDevice,
    val session: CameraCaptureSession,
    val cameraErrorListener: CameraErrorListener,
    val callbackHandler: Handler
) : CameraCaptureSessionWrapper {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> findInterface(type: KClass<T>): T? = when (type) {
        // Asking for CameraCaptureSession returns the wrapped session unchanged.
        CameraCaptureSession::class -> session as T
        CameraDevice::class -> device.cameraDevice as T
        else -> null
    }
}
