/*
 * Implements NotificationFacade by forwarding each call to one NotificationManagerCompat, created
 * from the given context at construction.
 */
package notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Lint's missing-permission check on notify is silenced, and notify does no permission check of
 * its own, so callers must make sure posting is allowed.
 */
@SuppressLint("MissingPermission")
class NotificationHelper(context: Context) : NotificationFacade {
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    override fun notify(
        id: Int,
        notification: Notification,
    ) {
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(id, notification)
    }

    override fun areEnabled(): Boolean =
        notificationManager.areNotificationsEnabled()

    /**
     * Returns null when no channel has that id.
     */
    override fun getChannel(channelId: String): NotificationChannel? =
        notificationManager.getNotificationChannel(channelId)
}
