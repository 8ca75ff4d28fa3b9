package app.audio

import android.media.AudioAttributes

// The audio usage and content type that a player asks for.
class AudioContextConfig(@JvmField val usageType: Int, @JvmField val contentType: Int) {
    fun buildAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usageType).setContentType(contentType).build()
}
