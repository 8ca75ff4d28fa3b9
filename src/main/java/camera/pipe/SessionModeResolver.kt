package camera.pipe

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

// Reads the camera metadata that a session mode is resolved from.
class SessionModeResolver(context: Context) {
    val metadataProvider = MetadataProvider(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

    class MetadataProvider(private val manager: CameraManager) {
        fun getMetadata(cameraId: String): CameraCharacteristics = manager.getCameraCharacteristics(cameraId)
    }
}
