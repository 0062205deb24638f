/*
 * Encodes a nullable remote state configuration with the Json that GlobalContextHolder resolves
 * for "localStorage", then stores the string under one key, acting as a one-argument function.
 */
package app.remotestate

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import com.allevan.core.recipe.CoreConfiguration
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class ConfigurationSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : (CoreConfiguration.RemoteState?) -> Unit
{
    override fun invoke(data: CoreConfiguration.RemoteState?)
    {
        // A null argument is still encoded and stored rather than skipped.
        val str = GlobalContextHolder.resolve<Json>("localStorage")
            .encodeToString<CoreConfiguration.RemoteState?>(data)
        container.store(key, str)
    }
}
