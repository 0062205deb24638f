package app.location.bindings

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import com.allevan.core.location.recipe.LocationConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

/**
 * Storage for location configuration.
 */
class LocationConfigStorage(
    storage: ProjectLocalStorage,
    scope: CoroutineScope,
    kSerializer: KSerializer<LocationConfiguration>,
    key: String,
) : ConfigurationHolder<LocationConfiguration>(storage, scope, kSerializer, key)
