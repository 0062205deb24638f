// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which is
// not served here. Only the members the app overrides; nothing delivers messages or tokens to it, so
// the callbacks run when code (a test, say) calls them.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    open fun onSendError(msgId: String, exception: Exception?) {}
}
