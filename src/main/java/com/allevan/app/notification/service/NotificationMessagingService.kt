/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. A message with a
 * notification payload becomes a local notification whose tap opens MainActivity, carrying the
 * message's onTap and notification_id data as extras. Data-only messages show nothing here. A new
 * token is stored and registered through NotificationApi on the shared single-thread scope, then
 * RegistrationSync syncs the app config repository against remote state storage. Send errors are
 * only logged.
 */
package com.allevan.app.notification.service

import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.config.AppConfigRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allevan.app.MainActivity
import com.allevan.floridasupercon.R
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.debug
import app.logging.error
import app.notification.NotificationApi
import app.params.ParamsHolder
import remotestate.serializers.RegistrationSync
import app.remotestate.RemoteStateStorage
import app.resolve.ResolverUtils

class NotificationMessagingService : FirebaseMessagingService() {

    /**
     * GlobalContextHolder.get() runs when the service is constructed; only the provider lookup
     * waits for first use.
     */
    private val storage: AppConfigRepository by GlobalContextHolder.get().let { resolver ->
        lazy {
            ResolverUtils.unwrap(resolver.resolveProvider(AppConfigRepository::class, Unit, ParamsHolder())) as AppConfigRepository
        }
    }

    private val scope: CoroutineScope by GlobalContextHolder.get().let { resolver ->
        lazy {
            ResolverUtils.unwrap(resolver.resolveProvider(CoroutineScope::class, "singleThreadScope", ParamsHolder())) as CoroutineScope
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        GlobalContextHolder.get().logger.debug("Notification Message received")

        // Data-only messages skip this whole block, so they never post a notification.
        if (message.notification != null) {
            val title = message.notification?.title
            val body = message.notification?.body
            val notificationId = message.data["notification_id"]
            val onTap = message.data["onTap"]

            val channelId = getString(R.string.default_notification_channel_id)
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
            val notificationManager = NotificationManagerCompat.from(applicationContext)

            val activityIntent = Intent(this, MainActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                // Each key is put only when present in the data map, so a missing value leaves no
                // extra at all rather than a null one.
                val bundle = Bundle().apply {
                    onTap?.let { putString("onTap", it) }
                    notificationId?.let { putString("notification_id", it) }
                }
                putExtras(bundle)
            }

            // Request code 0 is reused for every message, and FLAG_UPDATE_CURRENT overwrites the
            // extras of the existing PendingIntent, so the latest message's onTap and
            // notification_id win.
            val pendingIntent = PendingIntent.getActivity(
                this, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            notificationBuilder.setContentIntent(pendingIntent)
            // The fixed id 0 makes each new notification replace the one still shown instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }

    override fun onNewToken(newToken: String) {
        GlobalContextHolder.get().logger.debug("Refreshed Firebase FCM token")

        val notificationAPI = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(NotificationApi::class, Unit, ParamsHolder())
        ) as NotificationApi
        // Within the one coroutine, the current token is set before it is registered; onNewToken
        // does not wait for either.
        scope.launch {
            notificationAPI.setCurrentPushToken(newToken)
            notificationAPI.register(newToken)
        }

        val store = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(RemoteStateStorage::class, Unit, ParamsHolder())
        ) as RemoteStateStorage

        // Runs on the calling thread right away, so it may finish before the launched registration
        // does.
        RegistrationSync(storage).sync(store)
    }

    override fun onSendError(message: String, exception: Exception?) {
        GlobalContextHolder.get().logger.error("Error $message happened: $exception", exception)
    }

    companion object
}
