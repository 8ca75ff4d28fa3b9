/*
 * Gathers a notification's title, text, intent, colour and priority in public fields and copies
 * them into a platform Notification.Builder for the given channel when build is called. The
 * placeholder notification holds the small icon and the flags that setFlag changes, and build
 * merges those flags into the built result.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

// Collects a notification's parts for a channel; the small icon and flags are set on [notification].
class NotificationBuilder(private val context: Context, private val channelId: String) {
    @JvmField
    var priority = 0
    @JvmField
    var contentTitle: CharSequence? = null
    @JvmField
    var contentText: CharSequence? = null
    @JvmField
    var contentIntent: PendingIntent? = null
    @JvmField
    var color = 0
    @JvmField
    val notification = Notification()

    fun setFlag(mask: Int, value: Boolean) {
        // For example, flags 0b0010 with mask 0b0100 and true give 0b0110, and flags 0b0110 with
        // the same mask and false give 0b0010.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    @Suppress("DEPRECATION")
    fun build(): Notification {
        val built = Notification.Builder(context, channelId).setSmallIcon(notification.icon).setContentTitle(contentTitle)
            .setContentText(contentText).setContentIntent(contentIntent).setColor(color).build()
        built.flags = built.flags or notification.flags
        // Priority is written onto the built object directly rather than through the builder.
        built.priority = priority
        return built
    }

    companion object {
        // Texts longer than 5120 characters are cut there.
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
    }
}
