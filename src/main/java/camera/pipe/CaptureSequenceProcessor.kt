package camera.pipe

// Submits a graph's capture sequences to a session, with the mode support resolved for its camera.
class CaptureSequenceProcessor(
    val session: CameraCaptureSessionWrapper,
    val executor: E.x_2,
    val sessionMode: Int,
    val streamToSurfaceMap: Map<*, *>,
    val outputToSurfaceMap: Map<*, *>,
    val callbacks: F.K_2,
    val graph: B.w0,
    val modeSupported: Boolean
)
