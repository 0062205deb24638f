package com.allevan.event.reminders.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.allevan.app.MainActivity
import context.GlobalContextHolder
import notification.NotificationFacade

/**
 * Shows one schedule reminder, enqueued by ConcreteScheduleRemindersService with its title
 * ("key.title") and schedule item id ("key.scheduleItemId"); a tap opens the app.
 */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val title = inputData.getString("key.title") ?: return Result.failure()
        val scheduleItemId = inputData.getString("key.scheduleItemId")
        val manager = NotificationManagerCompat.from(applicationContext)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Reminders").build()
        )
        val intent = Intent(applicationContext, MainActivity::class.java).setAction(Intent.ACTION_MAIN)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(applicationContext, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        // Without the notification permission nothing is shown.
        val notifications = GlobalContextHolder.resolve<NotificationFacade>()
        if (notifications.areEnabled()) {
            notifications.notify(scheduleItemId?.toIntOrNull() ?: 0, notification)
        }
        return Result.success()
    }

    private companion object {
        const val CHANNEL_ID = "schedule_reminders"
        // Not the push messages' 0: their MainActivity intent equals this one, so with FLAG_UPDATE_CURRENT
        // the two taps would share one PendingIntent and its extras (a message's onTap route).
        const val REQUEST_CODE = 1
    }
}
