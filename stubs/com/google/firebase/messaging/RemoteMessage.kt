// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging), which is not served
// here. Only the members the app reads: the data payload and the notification's title and body. As in
// the library, it is built from the message Bundle: "gcm.notification.*" keys form the notification,
// keys under the "gcm." and "google." prefixes are left out of the data, the other keys are the data.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("gcm.") || it.startsWith("google.") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.notification.") }) Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.notification.title")
        val body: String? = bundle.getString("gcm.notification.body")
    }
}
