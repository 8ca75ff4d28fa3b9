/*
 * Posts notifications through the system NotificationManager, looked up once when the poster is
 * made; the tag and id together name the posted notification.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

class NotificationPoster(context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun notify(tag: String?, id: Int, notification: Notification) {
        manager.notify(tag, id, notification)
    }
}
