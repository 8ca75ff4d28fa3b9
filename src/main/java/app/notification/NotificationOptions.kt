package app.notification

import app.icons.IconResource

// What the foreground notification shows.
class NotificationOptions(
    @JvmField val title: String?,
    @JvmField val text: String?,
    @JvmField val icon: IconResource,
    @JvmField val ongoing: Boolean,
    @JvmField val color: Int?
)
