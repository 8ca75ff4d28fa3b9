/*
 * Wraps a constrained high-speed capture session so findInterface returns the underlying camera2
 * session when asked for its class and defers every other type to SessionWrapper.
 */
package camera.pipe

import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession
import android.os.Handler
import kotlin.reflect.KClass

class HighSpeedCameraSession(
    device: AndroidCameraDevice,
    session: CameraConstrainedHighSpeedCaptureSession,
    cameraErrorListener: CameraErrorListener,
    callbackHandler: Handler
) : SessionWrapper(
    device,
    session,
    cameraErrorListener,
    callbackHandler
) {
    val captureSession = session

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> findInterface(type: KClass<T>): T? = if (type ==
        CameraConstrainedHighSpeedCaptureSession::class
    ) {
        captureSession as T
    } else {
        super.findInterface(type)
    }
}
