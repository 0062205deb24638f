package app.modules2

import injection.currentResolver
import app.params.ParamsHolder
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import localstorage.StorageContainer
import app.localstorage.StorageKey
import lookup.requireResolved

class PermissionsSetter(private val storageContainer: StorageContainer, private val key: StorageKey) :
    (Set<String>) -> Unit {

    /**
     * Overwrites the stored value with the whole set encoded as a JSON array, e.g. setOf("a", "b")
     * is stored as ["a","b"].
     */
    override fun invoke(value: Set<String>) {
        val json = requireResolved<Json>(currentResolver().get(Json::class, "localStorage", ParamsHolder()))
        storageContainer.store(key, json.encodeToString(SetSerializer(String.serializer()), value))
    }
}
