package app.media

/**
 * Kind 14: a pending format of a playback session (`target` the format, `extra` the session id, `counter` the
 * selection reason). Other kinds: a source's event dispatcher (`target` the media period id, `counter` the window
 * index).
 */
class MediaSession(@JvmField val target: Any?, @JvmField val extra: Any?, @JvmField val counter: Int, @JvmField val kind: Int)
