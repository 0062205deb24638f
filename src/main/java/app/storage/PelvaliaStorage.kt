package app.storage

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageContainer
import app.localstorage.ProjectLocalStorage
import app.localstorage.PropertyDelegate
import app.localstorage.UserStorage
import app.localstorage.getValue
import app.localstorage.toScope
import com.allevan.pelvalia.localstorage.PelvaliaState

/**
 * The attendee's registration kept per project under "user/pelvalia": whether the device is
 * registered, the code shown on the event pass, the attendee id, the auth token and the attendee
 * state. Read by the event pass and the registration condition, written by the registration.
 */
class PelvaliaStorage(parent: UserStorage) : ChildStorageScope("pelvalia", parent) {

    val isRegistered by PropertyDelegate(
        getter = { key, container -> { StoredFlagLoader(container, key)() ?: false } },
        setter = { key, container -> StoredFlagSaver(container, key) },
        default = false,
    ) { _, _, value -> value }

    val qrCode by PropertyDelegate<String?>(
        getter = { key, container -> StoredStringLoader(container, key) },
        setter = { key, container -> StoredTextSaver(container, key) },
        default = null,
    ) { _, _, value -> value }

    val attendeeId by PropertyDelegate<String?>(
        getter = { key, container -> StoredKeyLoader(container, key) },
        setter = { key, container -> StoredKeySaver(container, key) },
        default = null,
    ) { _, _, value -> value }

    val authToken by PropertyDelegate<String?>(
        getter = { key, container -> StoredTokenLoader(container, key) },
        setter = { key, container -> StoredTokenSaver(container, key) },
        default = null,
    ) { _, _, value -> value }

    val state by PelvaliaState().let { state ->
        PropertyDelegate(
            getter = { key, container -> StoredStateLoader(container, key, state) },
            setter = { key, container -> StoredStateSaver(container, key) },
            default = state,
        ) { _, _, value -> value }
    }
}

/**
 * The pelvalia storage of this project.
 */
fun ProjectLocalStorage.pelvaliaStorage(): PelvaliaStorage = PelvaliaStorage(projectKeys.toScope())
