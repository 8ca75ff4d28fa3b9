package format

/** A media format: sample MIME type, codecs string and, for video, its size (-1 when unknown). */
class Format(@JvmField val sampleMimeType: String?, @JvmField val codecs: String?, @JvmField val width: Int, @JvmField val height: Int)
