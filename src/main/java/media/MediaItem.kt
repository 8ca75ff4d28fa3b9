package media

import android.net.Uri

/** A download request for [length] bytes from [position] of [uri]; [key] names the content for caching. */
class MediaItem(
    @JvmField val uri: Uri,
    @JvmField val httpMethod: Int,
    @JvmField val httpBody: ByteArray?,
    @JvmField val headers: Map<String, String>,
    @JvmField val position: Long,
    @JvmField val length: Long,
    @JvmField val key: String?,
    @JvmField val priority: Int
)
