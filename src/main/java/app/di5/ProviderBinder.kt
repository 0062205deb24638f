/*
 * Picks one of two constructions by the kind given at creation and returns the result as Any. Both
 * branches resolve a single dependency by class with no qualifier and empty params, unwrap it and
 * cast it. The incoming params are not used.
 */
package app.di5

import app.activity.data.ActivityRepository
import com.allevan.event.activity.ActivityElements
import app.color.cache.ColorsConfigurationStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder
import color.repository.ColorRepository
import app.resolve.Resolver
import app.resolve.ResolverUtils

// kind 0 builds the activity provider, any other kind the color repository.
class ProviderBinder(private val kind: Int) : (Resolver, ParamsHolder) -> Any {

   override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
      return when (kind) {
         0 -> {
            val v0 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ActivityRepository::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ActivityRepository
            ActivityElements(v0)
         }
         else -> {
            val v0 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ColorsConfigurationStore::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ColorsConfigurationStore
            // A new CoroutineScope on Dispatchers.IO is made per invocation, so each
            // ColorRepository built here gets its own scope rather than a shared one.
            val v1 = CoroutineScope(Dispatchers.IO)
            ColorRepository(v0, v1)
         }
      }
   }
}
