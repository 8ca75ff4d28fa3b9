package audio

import android.media.AudioRecord
import audiocallbacks.StreamCallback
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// An audio stream read from an AudioRecord, with the callback told of its silence state.
class AudioStream(@JvmField val audioRecord: AudioRecord) {
    @JvmField val started = AtomicBoolean(false)
    @JvmField val released = AtomicBoolean(false)
    @JvmField var callback: StreamCallback? = null
    @JvmField var callbackExecutor: Executor? = null
    @JvmField var recordingCallback: RecordingStateCallback? = null

    fun checkNotReleased() {
        check(!released.get()) { "AudioStream has been released." }
    }
}
