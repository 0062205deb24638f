/*
 * Loads the string stored under one key and decodes it into a list of RemoteStateEntry dispatches,
 * acting as a no-argument function.
 */
package app.remotestate

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import serialization.SerializableFormat
import com.allevan.core.remotestate.RemoteStateEntry

internal class DispatchesGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : () -> List<RemoteStateEntry>
{
    override fun invoke(): List<RemoteStateEntry>
    {
        // A missing entry or a null decode result gives an empty list.
        return container.load(key)?.let { data ->
            SerializableFormat.decodeLozLogErrors<List<RemoteStateEntry>>(data)
        } ?: emptyList()
    }
}
