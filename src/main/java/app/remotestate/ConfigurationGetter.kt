/*
 * Loads the string stored under one key in a LocalStorageContainer and decodes it into a nullable
 * remote state configuration, acting as a no-argument function.
 */
package app.remotestate

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import serialization.SerializableFormat
import com.allevan.core.recipe.CoreConfiguration

internal class ConfigurationGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : () -> CoreConfiguration.RemoteState?
{
    override fun invoke(): CoreConfiguration.RemoteState?
    {
        // Nothing stored under the key returns null.
        return container.load(key)?.let { data ->
            SerializableFormat.decodeLozLogErrors<CoreConfiguration.RemoteState?>(data)
        }
    }
}
