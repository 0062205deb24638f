package app.color.cache

import app.concurrent.CoroutineScopeRef
import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import com.allevan.lorroren.color.ColorsConfiguration
import kotlinx.serialization.KSerializer

/**
 * Adds nothing to ConfigurationHolder. It fixes the type to ColorsConfiguration and forwards all
 * four arguments unchanged.
 */
class ColorsConfigurationStore(
    storage: ProjectLocalStorage,
    coroutineScope: CoroutineScopeRef,
    configurationSerializer: KSerializer<ColorsConfiguration>,
    cacheKey: String
) : ConfigurationHolder<ColorsConfiguration>(
    localStorage = storage,
    coroutineScope = coroutineScope,
    configurationSerializer = configurationSerializer,
    cacheKey = cacheKey
)
