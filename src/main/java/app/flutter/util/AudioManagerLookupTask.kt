package app.flutter.util

import android.content.Context
import android.media.AudioManager
import concurrent.WaitableResult

// Kind 0: looks up the audio manager into the shared cache, then opens the gate its caller waits on.
class AudioManagerLookupTask(@JvmField val kind: Int, @JvmField val context: Context?, @JvmField val result: WaitableResult) :
    Runnable {
    override fun run() {
        audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        result.open()
    }
}
