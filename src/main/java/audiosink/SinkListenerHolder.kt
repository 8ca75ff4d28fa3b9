package audiosink

// The audio sink's listener, told when an audio track has been released.
fun interface SinkListenerHolder {
    fun onAudioTrackReleased()
}
