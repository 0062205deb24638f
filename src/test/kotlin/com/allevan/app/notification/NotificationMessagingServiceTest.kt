package com.allevan.app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.allevan.app.MainActivity
import com.allevan.app.notification.service.NotificationMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.core.CoreServer

/**
 * Push messages as the Firebase messaging stand-in delivers them to the app's service (named in the
 * manifest): a message with a notification is shown, and its tap opens MainActivity with the
 * message's onTap route link; a new token is registered with the core server that the bundled Core
 * recipe names (the stand-in on the run configuration's port).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationMessagingServiceTest {

    @Test
    fun aMessageIsShownAndItsTapCarriesItsRoute() {
        val message = Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtras(Bundle().apply {
            putString("gcm.notification.title", "Doors open")
            putString("gcm.notification.body", "Hall A opens at ten")
            putString("onTap", "schedule")
            putString("notification_id", "7")
        })
        Robolectric.buildService(NotificationMessagingService::class.java, message).create().startCommand(0, 1)

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Doors open", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("schedule", tap.getStringExtra("onTap"))
        assertEquals("7", tap.getStringExtra("notification_id"))
        // A tap while the app is open reaches its MainActivity (onNewIntent), not a second one.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP, RuntimeEnvironment.getApplication().packageManager.getActivityInfo(tap.component!!, 0).launchMode)
    }

    @Test
    fun aMessageLeavesAShownReminderItsOwnTap() {
        // A reminder shown (the reminders' worker, as WorkManager runs it), then a message with a route.
        val work = context.GlobalContextHolder.resolve<androidx.work.WorkManager>() as androidx.work.impl.WorkManagerImpl
        com.allevan.event.reminders.notifications.NotificationWorker(RuntimeEnvironment.getApplication(), androidx.work.WorkerParameters(java.util.UUID.randomUUID(),
            androidx.work.workDataOf("key.title" to "Panel soon", "key.scheduleItemId" to "5"), emptyList(), androidx.work.WorkerParameters.RuntimeExtras(), 0, 0,
            work.configuration.executor, work.workTaskExecutor, work.configuration.workerFactory, androidx.work.impl.utils.WorkProgressUpdater(work.workDatabase, work.workTaskExecutor),
            androidx.work.impl.utils.WorkForegroundUpdater(work.workDatabase, work.processor, work.workTaskExecutor))).doWork()
        val message = Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtras(Bundle().apply {
            putString("gcm.notification.title", "Doors open")
            putString("onTap", "schedule")
        })
        Robolectric.buildService(NotificationMessagingService::class.java, message).create().startCommand(0, 1)

        // The two taps are two pending intents: the reminder's does not take the message's route.
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val reminder = shadowOf(manager).allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "Panel soon" }
        assertEquals(null, shadowOf(reminder.contentIntent).savedIntent.getStringExtra("onTap"))
    }

    @Test
    fun aNewTokenIsRegisteredWithTheCoreServer() {
        CoreServer(8480).start().use { server ->
            val token = Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-7")
            Robolectric.buildService(NotificationMessagingService::class.java, token).create().startCommand(0, 1)

            repeat(800) { if (server.registrations["floridasupercon"] == null) Thread.sleep(25) }
            val registration = server.registrations.getValue("floridasupercon").single()
            assertEquals("token-7", registration["registration_token"]?.jsonPrimitive?.content)
        }
    }
}
