/*
 * Writes a map of strings with nullable values under one fixed key: each call encodes the map as
 * JSON with the Json resolved under the "localStorage" qualifier and hands the text to the
 * container.
 */
package app.localstorage

import app.params.ParamsHolder
import context.GlobalContextHolder
import app.resolve.ResolverUtils
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class LocalStorageWriter2(
        @JvmField val container: LocalStorageContainer,
        @JvmField val key: StorageKey
) : Function1<Map<String, String?>, Unit> {

    override fun invoke(values: Map<String, String?>) {
        // This Json is looked up again on every call, not held in a field.
        val json: Json = ResolverUtils.unwrap(
                GlobalContextHolder.get().resolveProvider(Json::class, "localStorage", ParamsHolder())
        )
        val serializedValue = json.encodeToString(MapSerializer(String.serializer(), String.serializer().nullable), values)
        container.store(key, serializedValue)
    }
}
