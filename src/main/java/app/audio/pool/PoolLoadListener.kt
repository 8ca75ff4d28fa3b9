package app.audio.pool

import android.media.SoundPool
import app.audio.PluginRef
import app.dispatch2.MultiChannelHandler

// Reports each sound that finishes loading into the holder's pool to the plugin's log.
class PoolLoadListener(@JvmField val handler: MultiChannelHandler, @JvmField val holder: SoundPoolHolder) :
    SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        (handler.primary as PluginRef).handleLog("Loaded sound $sampleId with status $status")
    }
}
