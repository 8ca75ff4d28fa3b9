package manifest

/** A stream's base URLs, and the URL that replaces them when set. */
class StreamSource(@JvmField val urls: List<UrlEntry>, @JvmField val overrideUrl: String?)
