package camera

import app.messaging.MessageCodec

// The host side of the `VideoCapture` channels, handed in by the camera plug-in's host.
interface VideoCaptureApi {
    val pigeonRegistrar: Registrar

    fun withOutput(identifier: Long, videoOutput: Any?)

    fun getOutput(videoCapture: Any?): Any?

    fun setTargetRotation(videoCapture: Any?, rotation: Long)

    interface Registrar {
        fun getCodec(): MessageCodec?
    }
}
