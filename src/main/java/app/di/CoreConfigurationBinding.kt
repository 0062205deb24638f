/*
 * Assembles a CoreConfigurationHolder from four inputs: a ProjectLocalStorage looked up under a
 * string qualifier, a CoroutineScope on Dispatchers.IO, the CoreConfiguration serializer and the
 * key "core_config". Each call builds a new scope and a new holder.
 */
package app.di

import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.recipe.CoreConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils

class CoreConfigurationBinding : (Resolver, ParamsHolder) -> Any {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any {
    // The "ConfigurationLocalStorage" qualifier picks a named storage. MultiBinding's ContentCache
    // path, by contrast, asks for ProjectLocalStorage with Unit.
    val configurationStorage =
      ResolverUtils.unwrap(
        resolver.resolveProvider(
          ProjectLocalStorage::class,
          "ConfigurationLocalStorage",
          ParamsHolder(*arrayOf<Any?>()),
        ),
      ) as ProjectLocalStorage
    val defaultContext = Dispatchers.IO
    // Despite its name, this holds a CoroutineScope whose context is Dispatchers.IO, not a
    // dispatcher.
    val dispatcher = CoroutineScope(defaultContext)
    val serializer: KSerializer<CoreConfiguration> = CoreConfiguration.serializer()
    return CoreConfigurationHolder(configurationStorage, dispatcher, serializer, "core_config")
  }
}
