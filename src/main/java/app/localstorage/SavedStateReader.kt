/*
 * Loads a single nullable string under one key, decoding it from JSON. Returns null when the key
 * holds nothing or a JSON null.
 */
package app.localstorage

import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class SavedStateReader(private val container: LocalStorageContainer, private val key: StorageKey)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val decoder = ResolverUtils.unwrap(
                    (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                // The text is parsed as JSON; a stored null literal decodes to null and falls
                // through to the final return.
                decoder.decodeFromString(String.serializer().nullable, encoded)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                        "String decoding of ${String::class.java} went wrong: ${e.message}")
                // Decoding failures are logged and rethrown, so only absent or null entries yield
                // null.
                throw e
            }
            if (decoded != null) {
                return decoded
            }
        }
        return null
    }
}
