// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which is
// not served here. Only the members the app overrides. It delivers what it is handed, as the
// library's service is handed intents: a "com.google.firebase.MESSAGING_EVENT" intent is a message
// (its extras are the message Bundle) for onMessageReceived; a
// "com.google.firebase.messaging.NEW_TOKEN" intent hands out its "token" extra to onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_MESSAGE -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            ACTION_NEW_TOKEN -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    open fun onSendError(msgId: String, exception: Exception?) {}

    companion object {
        const val ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
