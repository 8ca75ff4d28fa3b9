package camera.pipe

import android.hardware.camera2.CameraDevice

// An opened Android camera, as the camera states and sessions carry it.
open class AndroidCameraDevice(val cameraDevice: CameraDevice)
