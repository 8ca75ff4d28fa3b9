package media

import chunks.PermissionCallback

// Asks for the permissions a media resource needs.
interface MediaCallback {
    fun consume(mediaId: Long, result: PermissionCallback)
}
