package camera

import android.content.Context
import android.hardware.camera2.CameraManager
import java.util.concurrent.Executor

/** The camera runtime: initialised on [cameraExecutor], after which it knows the device's camera ids. */
class CameraRuntime(@JvmField val cameraExecutor: Executor) {
    @JvmField
    var cameraIds: List<String>? = null

    fun initialize(context: Context) {
        val manager = context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        cameraIds = manager.cameraIdList.toList()
    }
}
