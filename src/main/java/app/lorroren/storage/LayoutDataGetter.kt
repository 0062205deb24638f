/*
 * Loads the text under key and decodes it as a JSON object with Int keys and String values, so
 * {"3":"a"} becomes 3 to "a". Missing text yields an empty map. A decoding failure is logged and
 * then rethrown.
 */
package app.lorroren.storage

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class LayoutDataGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : () -> Map<Int, String> {

    override fun invoke(): Map<Int, String> {
        return container.load(key)?.let {
            val json = GlobalContextHolder.resolve<Json>(Unit)
            try {
                json.decodeFromString(MapSerializer(Int.serializer(), String.serializer()), it)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.error("String decoding of ${Map::class.java} went wrong: ${e.message}")
                // Rethrowing means corrupt data surfaces to the caller instead of reading as an
                // empty map.
                throw e
            }
        } ?: emptyMap()
    }
}
