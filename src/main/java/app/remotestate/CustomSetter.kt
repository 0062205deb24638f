/*
 * Encodes a CustomRemoteState with the Json that GlobalContextHolder resolves for "localStorage"
 * and stores the string under one key, acting as a one-argument function.
 */
package app.remotestate

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import com.allevan.core.remotestate.models.CustomRemoteState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class CustomSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : (CustomRemoteState) -> Unit
{
    override fun invoke(data: CustomRemoteState)
    {
        // The Json is resolved on every call, not kept in a field.
        val str = GlobalContextHolder.resolve<Json>("localStorage")
            .encodeToString<CustomRemoteState>(data)
        container.store(key, str)
    }
}
