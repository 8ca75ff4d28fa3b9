/*
 * Wraps a MediaCodec with a numeric state and flags for the source and the codec. start starts the
 * codec and sets state 2, and pause sets 3. releaseCodec releases the codec and sets 8, while
 * reset reconfigures the codec without changing the state.
 */
package encoder

import android.media.MediaCodec
import android.media.MediaFormat

// A video encoder around a MediaCodec configured with format. States: 1 configured, 2 started, 3 paused,
// 5 and 6 pending start (6 then pauses), 7 pending release, 8 released.
class CodecEncoder(
    @JvmField val tag: String,
    @JvmField val mediaCodec: MediaCodec,
    private val format: MediaFormat,
    surfaceInput: Boolean
) {
    @JvmField val input: EncoderInputSource = if (surfaceInput) SurfaceEncoderInput(this) else EncoderInputSource(this)
    @JvmField var sourceStopped = false
    @JvmField var requiresCodecStop = false
    @JvmField var codecStoppedOrFlushed = false
    private var currentState = 1
    val state get() = currentState

    fun setState(state: Int) {
        currentState = state
    }

    fun start() {
        mediaCodec.start()
        // After a start, the codec counts as neither stopped nor flushed.
        codecStoppedOrFlushed = false
        setState(2)
    }

    fun pause() {
        // Only the state changes here; the codec itself is not told.
        setState(3)
    }

    fun reset() {
        // A reset leaves the codec unconfigured, so the next line configures it again with the
        // stored format as an encoder before it can start.
        mediaCodec.reset()
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
    }

    fun releaseCodec() {
        mediaCodec.release()
        setState(8)
    }
}
