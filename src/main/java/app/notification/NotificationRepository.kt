/*
 * Storage scope named "notificationRepository" under a LocalStorageRoot. It exposes the last
 * registration and the current push token as properties built from this package's getter, setter
 * and merger factories.
 */
package app.notification

import com.allevan.core.notification.repository.Registration
import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageProperty
import app.localstorage.LocalStorageRoot
import app.localstorage.PropertyDelegate
import app.localstorage.getValue

class NotificationRepository(
    parent: LocalStorageRoot
) : ChildStorageScope("notificationRepository", parent) {

    /**
     * Reads yield null when nothing is stored. On merge, the cloud value replaces the local one.
     */
    val lastRegistration: LocalStorageProperty<Registration?> by PropertyDelegate(
        LastRegistrationGetterFactory(),
        LastRegistrationSetterFactory,
        null,
        LastRegistrationMerger
    )

    // The push token falls back to an empty string.
    val currentPushToken: LocalStorageProperty<String?> by String().let { emptyToken ->
        PropertyDelegate(
            PushTokenGetterFactory(emptyToken),
            PushTokenSetterFactory,
            emptyToken,
            PushTokenMerger
        )
    }
}

/**
 * The notification storage scope of this root.
 */
fun LocalStorageRoot.notificationRepository(): NotificationRepository {
    // Each call builds a new scope object over this root.
    return NotificationRepository(this)
}
