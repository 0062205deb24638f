/*
 * Loads a nullable string from local storage: absent text yields null, and present text is decoded
 * as a JSON string or null with Json taken from the scope resolver.
 */
package app.storage

import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.log
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredTextLoader(val storage: LocalStorageContainer, val key: StorageKey) : () -> Any? {
    override fun invoke(): Any? {
        return storage.load(key)?.let { serialized ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            try {
                // Quoted text such as "abc" decodes to abc; text the serializer rejects is logged
                // and the SerializationException is rethrown, not replaced by null.
                json.decodeFromString(String.serializer().nullable, serialized)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.log(
                    "String decoding of ${String::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        }
    }
}
