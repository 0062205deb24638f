/*
 * Loads and decodes the map of strings with nullable values stored under one fixed key, using the
 * Json resolved without a qualifier; a key with nothing stored yields an empty map.
 */
package app.localstorage

import app.params.ParamsHolder
import context.GlobalContextHolder
import app.resolve.ResolverUtils
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import serialization.SerializableFormat
import app.logging.error

class StoredValueProvider(
        @JvmField val container: LocalStorageContainer,
        @JvmField val key: StorageKey
) : Function0<Map<String, String?>> {

    override fun invoke(): Map<String, String?> {
        // When load returns null, the elvis below returns an empty map and no Json is resolved.
        return container.load(key)?.let {
            val json: Json = ResolverUtils.unwrap(
                    GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder())
            )
            // Decoding failures are never swallowed: every failure is rethrown unchanged, and only
            // a SerializationException is logged first.
            val decoded = kotlin.runCatching {
                json.decodeFromString(MapSerializer(String.serializer(), String.serializer().nullable), it)
            }.fold(
                    onSuccess = {
                        it
                    },
                    onFailure = {
                        if (it is SerializationException) {
                            GlobalContextHolder.get().logger.error("String decoding of ${Map::class.java} went wrong: ${it.message}")
                        }
                        throw it
                    }
            )
            decoded
        } ?: mapOf()
    }
}
