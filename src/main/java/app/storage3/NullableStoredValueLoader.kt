package app.storage3

import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import serialization.SerializableFormat

class NullableStoredValueLoader(
    val store: LocalStorageContainer,
    val key: StorageKey
) : () -> String? {
    /**
     * Loads from [LocalStorageContainer] with [key] and decodes it as a nullable [String]. `null` will be returned
     * if key is absent in [LocalStorageContainer]; a decoding failure is logged and rethrown.
     */
    override operator fun invoke(): String? {
        val asString = store.load(key)

        // Null comes back in two cases callers cannot tell apart: the key is absent, or the stored
        // text is the JSON literal null, which the nullable serializer decodes to null.
        return asString?.let {
            // Resolved only when a stored value exists.
            val json = ResolverUtils.unwrap(
                GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any?>()))
            ) as Json
            try {
                json.decodeFromString(String.serializer().nullable, it)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.errorWithDefaults(
                    "String decoding of ${String::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        }
    }
}
