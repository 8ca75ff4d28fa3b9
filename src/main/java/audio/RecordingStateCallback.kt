package audio

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

// Tells the stream's callback, on its executor, whether the system silences this stream's recording.
class RecordingStateCallback(private val stream: AudioStream) : AudioManager.AudioRecordingCallback() {

    override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>) {
        val config = configs.firstOrNull { it.clientAudioSessionId == stream.audioRecord.audioSessionId } ?: return
        val callback = stream.callback ?: return
        stream.callbackExecutor?.execute { callback.onSilenceStateChanged(config.isClientSilenced) }
    }
}
