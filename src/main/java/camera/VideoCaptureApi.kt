package camera

import app.messaging.MessageCodec
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's side of the `VideoCapture` channels. A video capture is kept under the identifier the Dart side gives
 * it, with its output and target rotation.
 */
open class VideoCaptureApi(@JvmField val pigeonRegistrar: Registrar = object : Registrar {
    override fun getCodec(): MessageCodec? = null
}) {
    class VideoCapture(@JvmField val output: Any?) {
        @Volatile
        @JvmField
        var rotation = 0L
    }

    @JvmField
    val captures = ConcurrentHashMap<Long, VideoCapture>()

    fun withOutput(identifier: Long, videoOutput: Any?) {
        captures[identifier] = VideoCapture(videoOutput)
    }

    private fun find(videoCapture: Any?): VideoCapture =
        captures[(videoCapture as Number).toLong()] ?: throw IllegalArgumentException("Unknown video capture $videoCapture")

    fun getOutput(videoCapture: Any?): Any? = find(videoCapture).output

    fun setTargetRotation(videoCapture: Any?, rotation: Long) {
        find(videoCapture).rotation = rotation
    }

    interface Registrar {
        fun getCodec(): MessageCodec?
    }
}
