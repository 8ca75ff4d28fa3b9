package config

/** Told when a [Source] changes. */
fun interface SourceListener {
    fun onSourceUpdated(source: Source?)
}
