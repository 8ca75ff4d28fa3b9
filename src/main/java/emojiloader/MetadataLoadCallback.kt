package emojiloader

// Told when the emoji font's data has loaded or failed to load.
interface MetadataLoadCallback {
    fun onLoaded(font: ByteArray)

    fun onFailed(error: Throwable)
}
