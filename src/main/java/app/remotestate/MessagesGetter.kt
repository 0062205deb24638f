/*
 * Decodes the string stored under one key into a list of RemoteStateEntry messages, acting as a
 * no-argument function.
 */
package app.remotestate

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import serialization.SerializableFormat
import com.allevan.core.remotestate.RemoteStateEntry

internal class MessagesGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : () -> List<RemoteStateEntry>
{
    override fun invoke(): List<RemoteStateEntry>
    {
        // Nothing stored, or a null decode result, yields an empty list, so callers never get
        // null.
        return container.load(key)?.let { data ->
            SerializableFormat.decodeLozLogErrors<List<RemoteStateEntry>>(data)
        } ?: emptyList()
    }
}
