/*
 * Writes a set of permission names under one key as a JSON array string, using the Json instance
 * resolved under the "localStorage" qualifier on each call.
 */
package app.modules2

import context.GlobalContextHolder
import app.resolve.ResolverUtils
import app.params.ParamsHolder
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

class PermissionsSetter(private val storageContainer: LocalStorageContainer, private val key: StorageKey) :
    (Set<String>) -> Unit {

    override fun invoke(value: Set<String>) {
        val json = ResolverUtils.unwrap(GlobalContextHolder.get().resolveProvider(Json::class, "localStorage", ParamsHolder())) as Json
        // Replaces whatever was stored under the key; an empty set is stored as an empty JSON
        // array.
        storageContainer.store(key, json.encodeToString(SetSerializer(String.serializer()), value))
    }
}
