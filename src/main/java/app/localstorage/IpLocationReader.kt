/*
 * Loads the stored IP location for one key and decodes it from JSON into a nullable IPLocation.
 * Returns null when the key holds nothing or a JSON null.
 */
package app.localstorage

import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import com.allevan.core.services.iplocation.IPLocation
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class IpLocationReader(private val container: LocalStorageContainer, private val key: StorageKey)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            // The Json instance is resolved through the global scope on each call with Unit as the
            // second argument, while IpLocationWriter passes "localStorage".
            val decoder = ResolverUtils.unwrap(
                    (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                decoder.decodeFromString(IPLocation.serializer().nullable, encoded)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                        "String decoding of ${IPLocation::class.java} went wrong: ${e.message}")
                // Malformed text is logged and then rethrown, so the caller gets the
                // SerializationException rather than null.
                throw e
            }
            if (decoded != null) {
                return decoded
            }
        }
        return null
    }
}
