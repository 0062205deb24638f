/*
 * Loads a Boolean flag stored under key, decoding its text with the Boolean serializer and Json
 * from the scope resolver; a missing entry reads as false.
 */
package app.storage

import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.log
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredFlagLoader(val storage: LocalStorageContainer, val key: StorageKey) : () -> Any? {
    override fun invoke(): Any {
        return storage.load(key)?.let { serialized ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            try {
                // Stored text true gives true; text that is not a JSON boolean is logged and
                // rethrown instead of being read as false.
                json.decodeFromString(Boolean.serializer(), serialized)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.log(
                    "String decoding of ${Boolean::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        } ?: false
    }
}
