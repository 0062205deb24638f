package app.storage3

import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import serialization.SerializableFormat

/**
 * Null means the key is absent; the elvis below maps that to false without resolving a Json
 * instance.
 */
class StoredValueLoader(
    val store: LocalStorageContainer,
    val key: StorageKey
) : () -> Boolean {
    /**
     * Loads from [LocalStorageContainer] with [key] and decodes it as a [Boolean]. `false` will be returned
     * if key is absent in [LocalStorageContainer]; a decoding failure is logged and rethrown.
     */
    override operator fun invoke(): Boolean {
        val asString = store.load(key)
        return asString?.let {
            // The Json instance is looked up on every load rather than held, so whatever the
            // context resolves at call time is used.
            val json = ResolverUtils.unwrap(
                GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any?>()))
            ) as Json
            try {
                json.decodeFromString(Boolean.serializer(), it)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.errorWithDefaults(
                    "String decoding of ${Boolean::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        } ?: false
    }
}
