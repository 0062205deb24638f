/*
 * Encodes a list of RemoteStateEntry messages with the Json resolved from GlobalContextHolder
 * under "localStorage" and stores the string under one key.
 */
package app.remotestate

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class MessagesSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : (List<RemoteStateEntry>) -> Unit
{
    override fun invoke(data: List<RemoteStateEntry>)
    {
        // The Json is looked up on each call, and an empty list is still stored.
        val str = GlobalContextHolder.resolve<Json>("localStorage")
            .encodeToString<List<RemoteStateEntry>>(data)
        container.store(key, str)
    }
}
