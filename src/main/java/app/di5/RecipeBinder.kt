/*
 * Builds either a ContentRecipe or a ColorsConfigurationCache, chosen by the kind fixed at
 * construction, and returns it as Any. Dependencies are resolved from the given resolver with
 * empty params and cast after unwrapping. The params passed to invoke are ignored.
 */
package app.di5

import app.activity.data.ActivityRepository
import colors.ColorsConfigurationCache
import app.color.cache.ColorsConfigurationStore
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import recipe.ContentRecipe
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils

// kind 0 builds the content recipe, any other kind the colors configuration cache.
class RecipeBinder(private val kind: Int) : (Resolver, ParamsHolder) -> Any {

   override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
      return when (kind) {
         0 -> {
            // Local storage is not resolved here; a Lookup built from its class, the resolver and
            // Unit is handed to ContentRecipe, while the other two dependencies are resolved
            // immediately.
            val v0 = Lookup(
               ProjectLocalStorage::class,
               resolver,
               Unit as Any?,
            )
            val v1 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  RemoteStateStorage::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as RemoteStateStorage
            val v2 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ActivityRepository::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ActivityRepository
            ContentRecipe(v0, v1, v2)
         }
         else -> {
            // The cache gets the same ColorsConfigurationStore type that ConditionBinder and
            // ProviderBinder also resolve and that ViewModelBinder builds.
            val v0 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ColorsConfigurationStore::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ColorsConfigurationStore
            ColorsConfigurationCache(v0)
         }
      }
   }
}
