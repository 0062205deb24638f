/*
 * Stores a Boolean under one key as JSON text, resolving the Json instance qualified as
 * "localStorage" from the global context each time it is invoked.
 */
package app.storage3

import context.GlobalContextHolder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils

class StoredValueWriter(val store: LocalStorageContainer, val key: StorageKey) : (Boolean) -> Unit {
    /**
     * Encodes the specified [value] with the "localStorage" [Json] and stores it with [key] in [LocalStorageContainer]
     */
    override fun invoke(value: Boolean) {
        val json = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(Json::class, "localStorage", ParamsHolder(*emptyArray<Any?>()))
        ) as Json
        // The Boolean serializer produces the bare JSON literals true and false.
        val asString = json.encodeToString(Boolean.serializer(), value)
        store.store(key, asString)
    }
}
