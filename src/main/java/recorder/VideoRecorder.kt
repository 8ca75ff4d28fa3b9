package recorder

import encoder.CodecEncoder
import encoder.EncoderSettings
import encoder.ObserverSet
import java.util.concurrent.Executor

// The video recorder's state: its encoder session, the settings chosen for it and the encoder profiles by
// dynamic range (videoCapabilities).
class VideoRecorder(
    @JvmField val encoderFactory: (Executor, EncoderSettings) -> CodecEncoder,
    @JvmField val sequentialExecutor: Executor,
    @JvmField val executor: Executor,
    @JvmField val mediaSpecSource: ObserverSet,
    @JvmField val videoCapabilities: Map<*, *>
) {
    @JvmField var encoderSession = EncoderSession(encoderFactory, sequentialExecutor, executor)
    @JvmField var videoEncoderConfig: EncoderSettings? = null
    @JvmField var videoEncoder: CodecEncoder? = null
    @JvmField var dataSpaceQuirkEnabled = false
    @JvmField var persistentRecording = false

    fun hasPersistentRecording() = persistentRecording

    companion object {
        @JvmStatic
        fun getObservableValue(source: ObserverSet): Any? = source.state
    }
}
