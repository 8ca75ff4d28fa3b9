package mediasource

// What a media load has read.
class LoadInfo(@JvmField val bytesLoaded: Long)
