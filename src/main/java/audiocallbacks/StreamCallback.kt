package audiocallbacks

// Told when the system silences or unsilences an audio stream.
interface StreamCallback {
    fun onSilenceStateChanged(silenced: Boolean)
}
