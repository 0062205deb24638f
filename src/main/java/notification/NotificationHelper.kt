package notification

import a4.m_2
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.content.Context

/**
 * Lint's missing-permission warning is off for the whole class, and no permission check is made
 * here before notify.
 */
@SuppressLint("MissingPermission")
class NotificationHelper(context: Context) : NotificationFacade {
    private val notificationManager: m_2 = m_2(context)

    override fun notify(
        id: Int,
        notification: Notification,
    ) {
        notificationManager.a(id, notification)
    }

    override fun areEnabled(): Boolean =
        notificationManager.b_6.areNotificationsEnabled()

    override fun getChannel(channelId: String): NotificationChannel? =
        notificationManager.b_6.getNotificationChannel(channelId)
}
