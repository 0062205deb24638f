/*
 * Encodes the string list as JSON with the Json resolved under "localStorage" and stores that text
 * under key. An empty list is written as the text [].
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import context.GlobalContextHolder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class EmptyListSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : (List<String>) -> Unit {

    override fun invoke(data: List<String>) {
        container.store(
            key,
            GlobalContextHolder.resolve<Json>("localStorage").encodeToString(ListSerializer(String.serializer()), data)
        )
    }
}
