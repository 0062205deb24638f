/*
 * Writes a nullable string under one key as JSON text, resolving the Json instance qualified as
 * "localStorage" from the global context on every call.
 */
package app.storage3

import context.GlobalContextHolder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils

class StoredValueSaver(val store: LocalStorageContainer, val key: StorageKey) : (String?) -> Unit {
    /**
     * Encodes the specified [value] with the "localStorage" [Json] and stores it with [key] in [LocalStorageContainer]
     */
    override fun invoke(value: String?) {
        val json = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(Json::class, "localStorage", ParamsHolder(*emptyArray<Any?>()))
        ) as Json
        // A null value is stored as the JSON literal null rather than removing the key, and a
        // string such as a is stored quoted, as "a".
        val asString = json.encodeToString(String.serializer().nullable, value)

        store.store(key, asString)
    }
}
