package manifest

/** A part of a stream: its path relative to the stream's URL and its start and end bytes. */
class ByteRange(@JvmField val path: String?, @JvmField val start: Long, @JvmField val end: Long)
