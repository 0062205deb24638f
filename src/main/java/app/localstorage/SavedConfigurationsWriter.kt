/*
 * Encodes a map of strings to nullable strings as a JSON object and stores it under its key, using
 * the Json instance resolved with "localStorage".
 */
package app.localstorage

import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class SavedConfigurationsWriter(private val container: LocalStorageContainer, private val key: StorageKey)
    : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        val decoder = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
        // Null values are written as JSON null, so {"a":null} keeps its key when read back by
        // SavedConfigurationsReader.
        val encoded = decoder.encodeToString(MapSerializer(String.serializer(), String.serializer().nullable),
                receiver as Map<String, String?>)
        container.store(key, encoded)
        return Unit
    }
}
