/*
 * Fixes the type parameter of ConfigurationHolder to ColorsConfiguration and forwards the storage,
 * coroutine scope, serializer and cache key to it unchanged; it adds no behavior of its own.
 */
package app.color.cache

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import com.allevan.lorroren.color.ColorsConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

class ColorsConfigurationStore(
    storage: ProjectLocalStorage,
    coroutineScope: CoroutineScope,
    configurationSerializer: KSerializer<ColorsConfiguration>,
    cacheKey: String
) : ConfigurationHolder<ColorsConfiguration>(
    localStorage = storage,
    scope = coroutineScope,
    serializer = configurationSerializer,
    key = cacheKey
)
