package firebase

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageRoot
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.storage.StoredStringLoader
import app.storage.StoredTextSaver
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The id of this installation, kept in local storage under "firebase" and created on first use;
 * crash reports carry it.
 */
internal class InstallationStorage(parent: LocalStorageRoot) : ChildStorageScope("firebase", parent) {

    private val id by PropertyDelegate<String?>(
        getter = { key, container -> StoredStringLoader(container, key) },
        setter = { key, container -> StoredTextSaver(container, key) },
        default = null,
    ) { _, _, value -> value }

    val installationId: Flow<String>
        get() = id.flow.map { it ?: UUID.randomUUID().toString().also { created -> id.set(created) } }
}

internal fun LocalStorageRoot.collectFlow() = InstallationStorage(this)
