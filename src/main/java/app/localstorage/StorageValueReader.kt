/*
 * Loads the raw string for a key and decodes it from JSON back to a nullable string; an absent key
 * returns null without touching Json.
 */
package app.localstorage

import app.logging.error
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.params.ParamsHolder
import scope.ScopeResolver
import serialization.SerializableFormat

class StorageValueReader(
    private val storage: LocalStorageContainer,
    private val key: StorageKey
) : () -> Any? {
    override fun invoke(): Any? {

        return storage.load(key)?.let { string ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder())
            ) as Json
            // A decode failure is logged through the scope's logger and then rethrown, so callers
            // still receive the SerializationException.
            try {
                json
                    .decodeFromString(serializer<String?>(), string)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.error(
                    "String decoding of ${String::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        }
    }
}
