package app.audio.source

import app.dispatch2.MultiChannelHandler
import app.encoder.InputBufferProvider
import app.futures.ResultCallback
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// The state of an audio source that feeds an encoder: the streams it reads, the retry of the real
// stream, muting, and where amplitude (onSuccess) and errors (onFailure) are reported.
class AudioSourceSession(
    @JvmField val audioStream: AudioStreamReader,
    @JvmField val silentStream: AudioStreamReader,
    @JvmField val audioFormat: Int
) {
    @JvmField
    var sendingAudio = false
    @JvmField
    var bufferProvider: InputBufferProvider? = null
    @JvmField
    var retrying = false
    @JvmField
    var retryStartTimeNs = 0L
    @JvmField
    var retryIntervalNs = TimeUnit.SECONDS.toNanos(3)
    @JvmField
    var muted = false
    @JvmField
    var zeroBytes: ByteArray? = null
    @JvmField
    var callbackExecutor: Executor? = null
    @JvmField
    var amplitudeTimestampNs = 0L
    @JvmField
    var audioCallback: ResultCallback? = null
    @JvmField
    var amplitude = 0.0

    // While sending, asks the provider for the next buffer; the handler fills it and calls back here.
    fun sendNextAudio() {
        val provider = bufferProvider
        if (sendingAudio && provider != null) {
            provider.acquireBuffer(MultiChannelHandler(0, provider, this))
        }
    }
}
