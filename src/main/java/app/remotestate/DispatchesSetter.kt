/*
 * Encodes a list of RemoteStateEntry dispatches with the Json resolved from GlobalContextHolder
 * under "localStorage" and stores the string under one key.
 */
package app.remotestate

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class DispatchesSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : (List<RemoteStateEntry>) -> Unit
{
    override fun invoke(data: List<RemoteStateEntry>)
    {
        // An empty list is encoded and stored too, not skipped.
        val str = GlobalContextHolder.resolve<Json>("localStorage")
            .encodeToString<List<RemoteStateEntry>>(data)
        container.store(key, str)
    }
}
