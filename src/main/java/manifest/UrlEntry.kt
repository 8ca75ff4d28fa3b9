package manifest

/** One of a stream's base URLs. */
class UrlEntry(@JvmField val url: String)
