package preferences

import app.localstorage.ProjectScope
import app.localstorage.StorageKey
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * A project's preferences in its storage, each a JSON string under the project's key: "secret" is
 * the project secret that check-ins are signed with.
 */
class ProjectPreferences(private val keys: ProjectScope) {
    fun secret(): Preference = Preference(StorageKey.create(StorageKey("secret"), keys.storageName.name))

    inner class Preference(private val key: StorageKey) {
        fun get(): String? = keys.localStorageContainer.load(key)?.let { Json.decodeFromString(String.serializer(), it) }

        fun set(value: String) = keys.localStorageContainer.store(key, Json.encodeToString(String.serializer(), value))
    }
}

fun preferencesOf(keys: ProjectScope): ProjectPreferences = ProjectPreferences(keys)
