package camera.pipe

// The device that open camera states are re-emitted with.
class WrappedCameraDevice(val device: AndroidCameraDevice)
