package app.tasks

// Opens a capture session for the camera whose state its payload's holder keeps (TaskRunnable kind 0).
class CameraDeviceWrapper(@JvmField val payload: Device) {

    class Device(@JvmField val holder: Any?)
}
