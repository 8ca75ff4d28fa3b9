package permissions

import chunks.PermissionCallback
import media.MediaCallback

object PermissionRequester {
    // Hands the request to the listener; without one there is nobody to ask.
    @JvmStatic
    fun request(mediaId: Long, callback: PermissionCallback, listener: MediaCallback?) {
        listener?.consume(mediaId, callback)
    }
}
