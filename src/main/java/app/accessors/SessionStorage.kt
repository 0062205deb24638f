package app.accessors

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageProperty
import app.localstorage.LocalStorageRoot
import app.localstorage.ProjectLocalStorage
import app.localstorage.PropertyDelegate
import app.localstorage.UserStorage
import app.localstorage.getValue
import app.localstorage.toScope
import app.storage.StoredKeyLoader
import app.storage.StoredKeySaver
import app.storage.StoredSessionLoader
import app.storage.StoredSessionSaver
import com.allevan.pelvalia.models.DeviceSession
import java.util.UUID

/**
 * The session part of a project's user storage ("user/session"): the device session of the
 * current user, null until ConcreteDeviceSessionManager creates one.
 */
class SessionStorage(parent: UserStorage) : ChildStorageScope("session", parent) {
    val deviceSession by PropertyDelegate<DeviceSession?>(
        getter = { key, container -> StoredSessionLoader(container, key) },
        setter = { key, container -> StoredSessionSaver(container, key) },
        default = null,
    ) { _, _, value -> value }
}

/**
 * The app-wide user part of local storage ("@/user"): the id of the current user, a random UUID
 * stored on first read.
 */
class UserIdStorage(root: LocalStorageRoot) : ChildStorageScope("user", root) {
    val currentUserId by PropertyDelegate<String>(
        getter = { key, container -> { StoredKeyLoader(container, key)() ?: UUID.randomUUID().toString() } },
        setter = { key, container -> StoredKeySaver(container, key) },
        default = "",
    ) { _, _, value -> value }
}

/** The user storage of this project. */
val ProjectLocalStorage.storage: UserStorage
    get() = projectKeys.toScope()

val UserStorage.sessionStorage: SessionStorage
    get() = SessionStorage(this)

fun LocalStorageRoot.currentUserId(): LocalStorageProperty<String> = UserIdStorage(this).currentUserId
