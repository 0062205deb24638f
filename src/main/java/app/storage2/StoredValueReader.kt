/*
 * Reads an Int that was stored as JSON text under key and returns it, or null. The Json instance
 * is resolved from the global context on each call, and Schema plays no part in decoding.
 */
package app.storage2

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import context.GlobalContextHolder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import app.logging.error
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

internal class StoredValueReader<Schema>(
    private val store: LocalStorageContainer,
    private val key: StorageKey
) : () -> Any? {
    override fun invoke(): Any? {
        val contents = store.load(key)
        // When the store has no value, the method returns null without resolving Json at all.
        if (contents != null) {
            // Resolved with no qualifier (Unit), whereas StoredValueWriter asks for the
            // "localStorage" qualifier.
            val decoder = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            val decoded = try {
                // Decodes as a nullable Int: stored "42" yields 42, and stored "null" yields null,
                // which falls through to the final return null.
                decoder.decodeFromString(Int.serializer().nullable, contents)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.error(
                    "String decoding of ${Int::class.java} went wrong: ${e.message}"
                )
                // A decoding failure is logged through the resolver's logger and then rethrown, so
                // callers still receive the SerializationException.
                throw e
            }
            if (decoded != null) {
                return decoded
            }
        }
        return null
    }
}
