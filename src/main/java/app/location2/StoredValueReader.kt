/*
 * Loads the string stored under the key and decodes it as a JSON List<Int>, using a Json resolved
 * from the global context. If nothing is stored, it returns an empty list. A decoding failure is
 * logged and rethrown, so a malformed stored string reaches the caller instead of falling back to
 * empty. For example, a stored "[2,9]" yields [2, 9].
 */
package app.location2

import scope.ScopeResolver
import app.logging.errorWithDefaults
import serialization.SerializableFormat
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder

class StoredValueReader(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : () -> Any {

    override fun invoke(): Any {
        // A null result means nothing is stored under the key; it skips decoding and returns the
        // empty list below.
        val value = container.load(key)

        if (value != null) {
            // Asks for the Json with no qualifier, while StoredValueWriter resolves the one
            // qualified "localStorage".
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder())
            ) as Json
            val decoded: List<Int>? = try {
                json.decodeFromString<List<Int>>(value)
            } catch (e: SerializationException) {
                // Report the failed decoding, then let the caller handle it
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                    "String decoding of ${List::class.java} went wrong: ${e.message}"
                )
                throw e
            }
            // Any non-null decoded list is returned as is, including an empty one.
            decoded?.let { return it }
        }

        return emptyList<Int>()
    }
}
