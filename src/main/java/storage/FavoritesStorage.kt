package storage

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageContainer
import app.localstorage.LocalStorageScope
import app.localstorage.PropertyDelegate
import app.localstorage.ProjectScope
import app.localstorage.StorageKey
import app.localstorage.getValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The ids the user marked, per project: My Schedule (schedule item ids), My Activities (activity
 * ids) and favourite performers. Each set is stored as a JSON array; a merge keeps the new set.
 */
class FavoritesStorage(parent: LocalStorageScope) : ChildStorageScope("favorites", parent) {
    val favoriteScheduleItemIds by idSet(Long.serializer())
    val favoriteActivityIds by idSet(Long.serializer())
    val favoritePerformerIds by idSet(String.serializer())
    val favoriteLocationIds by idSet(String.serializer())
}

val ProjectScope.favoritesStorage: FavoritesStorage
    get() = FavoritesStorage(this)

private fun <T> idSet(serializer: KSerializer<T>): PropertyDelegate<Set<T>> {
    val setSerializer = SetSerializer(serializer)
    return PropertyDelegate(
        { key: StorageKey, container: LocalStorageContainer ->
            { container.load(key)?.let { Json.decodeFromString(setSerializer, it) } ?: emptySet<T>() }
        },
        { key: StorageKey, container: LocalStorageContainer ->
            { value: Set<T> -> container.store(key, Json.encodeToString(setSerializer, value)) }
        },
        emptySet(),
    ) { _, _, new -> new }
}
