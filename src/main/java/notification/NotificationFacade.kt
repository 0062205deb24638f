/*
 * Lists the notification operations callers rely on: posting by id, checking whether notifications
 * are enabled, and looking up a channel that may be absent.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel

interface NotificationFacade {
    fun notify(
        id: Int,
        notification: Notification,
    )

    fun areEnabled(): Boolean

    fun getChannel(channelId: String): NotificationChannel?
}
