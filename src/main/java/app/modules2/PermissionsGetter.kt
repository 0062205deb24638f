/*
 * Reads the stored set of permission names for one key from a local storage container and decodes
 * it from JSON, returning an empty set when nothing is stored.
 */
package app.modules2

import serialization.SerializableFormat
import context.GlobalContextHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey

class PermissionsGetter(
    private val storageContainer: LocalStorageContainer,
    private val key: StorageKey,
) : () -> Set<String> {

    override fun invoke(): Set<String> {
        return storageContainer.load(key)?.let {
            // The Json instance is resolved from the global context with a Unit qualifier on every
            // call rather than held.
            val json = ResolverUtils.unwrap(GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder())) as Json
            try {
                json.decodeFromString(SetSerializer(String.serializer()), it)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                    "String decoding of ${Set::class.java} went wrong: ${e.message}"
                )
                // The error is logged and then rethrown, so a stored value that does not decode
                // reaches the caller as an exception instead of an empty set.
                throw e
            }
        } ?: setOf()
    }
}
