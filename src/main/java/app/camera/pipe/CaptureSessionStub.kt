/*
 * Apart from getDevice, which throws, each override returns at once: prepare, teardown, finalize,
 * stop, abort and close do nothing, the capture calls return -1, and the queries report no
 * reprocessing and no input surface.
 */
package app.camera.pipe

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.os.Handler
import android.view.Surface

// The session given to session state callbacks when no device session stands behind them: it
// captures nothing.
class CaptureSessionStub : CameraCaptureSession() {
    /**
     * Callers must not rely on a device here: each call throws UnsupportedOperationException.
     */
    override fun getDevice(): CameraDevice = throw UnsupportedOperationException("No camera device")
    override fun prepare(surface: Surface) {}
    override fun prepare(maxCount: Int, surface: Surface) {}
    override fun tearDown(surface: Surface) {}
    override fun finalizeOutputConfigurations(configs: List<OutputConfiguration>) {}
    /**
     * Returns -1 in place of a sequence id; no request is queued and the callback is never called.
     */
    override fun capture(request: CaptureRequest, callback: CaptureCallback?, handler: Handler?): Int = -1
    override fun captureBurst(requests: List<CaptureRequest>, callback: CaptureCallback?, handler: Handler?): Int = -1
    override fun setRepeatingRequest(request: CaptureRequest, callback: CaptureCallback?, handler: Handler?): Int = -1
    override fun setRepeatingBurst(requests: List<CaptureRequest>, callback: CaptureCallback?, handler: Handler?): Int = -1
    override fun stopRepeating() {}
    override fun abortCaptures() {}
    override fun isReprocessable(): Boolean = false
    override fun getInputSurface(): Surface? = null
    override fun close() {}
}
