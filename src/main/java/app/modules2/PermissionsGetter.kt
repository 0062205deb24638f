package app.modules2

import coding.StorageCodec
import injection.currentResolver
import app.params.ParamsHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import localstorage.StorageContainer
import app.localstorage.StorageKey
import app.logging.log
import lookup.requireResolved

class PermissionsGetter(
    private val storageContainer: StorageContainer,
    private val key: StorageKey,
) : () -> Set<String> {

    /**
     * Returns an empty set when nothing is stored under the key. A stored value that is not a JSON
     * array of strings is logged, and the SerializationException is rethrown rather than replaced
     * by a default.
     */
    override fun invoke(): Set<String> {
        return storageContainer.load(key)?.let {
            val json = requireResolved<Json>(currentResolver().get(Json::class, Unit, ParamsHolder()))
            try {
                json.decodeFromString(SetSerializer(String.serializer()), it)
            } catch (e: SerializationException) {
                logError(
                    currentResolver().logger,
                    "String decoding of ${StorageCodec.Companion.javaClass} went wrong: ${e.message}"
                )
                throw e
            }
        } ?: setOf()
    }
}
