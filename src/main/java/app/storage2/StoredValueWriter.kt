/*
 * Writes a value to the store under key as the JSON text of a nullable Int. The Json instance
 * under the "localStorage" qualifier is resolved from the global context on each call.
 */
package app.storage2

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import context.GlobalContextHolder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

internal class StoredValueWriter<Schema>(
    private val store: LocalStorageContainer,
    private val key: StorageKey
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val encoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>()))
        ) as Json
        @Suppress("UNCHECKED_CAST")
        val storage = encoder.encodeToString(Int.serializer().nullable as SerializationStrategy<Any?>, value)
        store.store(key, storage)
    }
}
