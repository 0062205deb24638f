/*
 * Encodes an Int-to-String map with the Json resolved under "localStorage" and stores the text
 * under key. Int keys become quoted JSON names, so 1 to "a" is written as {"1":"a"}.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import context.GlobalContextHolder
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class LayoutDataSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : (Map<Int, String>) -> Unit {

    override fun invoke(data: Map<Int, String>) {
        container.store(
            key,
            GlobalContextHolder.resolve<Json>("localStorage").encodeToString(MapSerializer(Int.serializer(), String.serializer()), data)
        )
    }
}
