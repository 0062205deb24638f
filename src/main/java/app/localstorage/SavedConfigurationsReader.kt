/*
 * Loads the saved configurations under one key and decodes them from a JSON object into a map of
 * strings to nullable strings. Returns the defaults map when nothing is stored.
 */
package app.localstorage

import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * defaults is the same LinkedHashMap that CoreModule passes as the property's default, so the
 * fallback returns that instance itself.
 */
internal class SavedConfigurationsReader(private val container: LocalStorageContainer, private val key: StorageKey,
                                         private val defaults: LinkedHashMap<String, String?>)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val decoder = ResolverUtils.unwrap(
                    (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                // Values may be JSON null; for example, {"a":null} decodes to a map in which key a
                // maps to null.
                decoder.decodeFromString(MapSerializer(String.serializer(),
                        String.serializer().nullable), encoded)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                        "String decoding of ${Map::class.java} went wrong: ${e.message}")
                // A decoding failure is logged and rethrown instead of falling back to defaults.
                throw e
            }
            if (decoded != null) {
                return decoded
            }
        }
        return defaults
    }
}
