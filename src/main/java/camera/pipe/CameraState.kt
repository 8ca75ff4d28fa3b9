package camera.pipe

// A state of a camera; CameraStateOpen carries the opened device.
open class CameraState

class CameraStateOpen(val device: Any) : CameraState()
