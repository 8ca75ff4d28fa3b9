package camera.pipe

// Told of a session's camera errors.
interface CameraErrorListener
