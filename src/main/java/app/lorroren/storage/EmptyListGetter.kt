/*
 * Loads the text stored under key and decodes it as a JSON string list, using the Json from
 * GlobalContextHolder. Missing text yields an empty list. A decoding failure is logged and then
 * rethrown.
 */
package app.lorroren.storage

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class EmptyListGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : () -> List<String> {

    override fun invoke(): List<String> {
        return container.load(key)?.let {
            val json = GlobalContextHolder.resolve<Json>(Unit)
            try {
                json.decodeFromString(ListSerializer(String.serializer()), it)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.error("String decoding of ${List::class.java} went wrong: ${e.message}")
                // Rethrowing means corrupt data surfaces to the caller instead of reading as an
                // empty list.
                throw e
            }
        } ?: emptyList()
    }
}
