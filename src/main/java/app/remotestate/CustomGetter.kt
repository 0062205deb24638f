/*
 * Loads the string stored under one key and decodes it into a CustomRemoteState, acting as a
 * no-argument function.
 */
package app.remotestate

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import serialization.SerializableFormat
import com.allevan.core.remotestate.models.CustomRemoteState

internal class CustomGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
    private val state: CustomRemoteState,
) : () -> CustomRemoteState
{
    override fun invoke(): CustomRemoteState
    {
        // A missing entry, or a null from decoding, falls back to the state given at construction.
        return container.load(key)?.let { data ->
            SerializableFormat.decodeLozLogErrors<CustomRemoteState>(data)
        } ?: state
    }
}
