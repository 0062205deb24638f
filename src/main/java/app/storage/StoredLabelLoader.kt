/*
 * Reads a nullable string back from local storage under key; absent text gives null, otherwise the
 * text is decoded as a JSON string or null and any decoding error is logged, then rethrown.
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

class StoredLabelLoader(val storage: LocalStorageContainer, val key: StorageKey) : () -> Any? {
    override fun invoke(): Any? {
        return storage.load(key)?.let { serialized ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            try {
                // Decoding expects the quoted form the label saver writes, so "abc" becomes abc
                // and the text null becomes null.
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
