package app.audio

import android.util.Log

// The audio plugin as its players and pools see it.
class PluginRef {
    fun handleLog(message: String) {
        Log.d("AudioPlayers", message)
    }
}
