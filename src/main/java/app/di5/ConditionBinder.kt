/*
 * Builds one of two objects from the resolver, picked by the kind fixed at construction, and
 * returns it untyped as Any. Each dependency is fetched through resolveProvider with an empty
 * ParamsHolder, passed through ResolverUtils.unwrap and then cast. The params argument given to
 * invoke is never read.
 */
package app.di5

import android.content.Context
import app.color.cache.ColorsConfigurationFileStore
import app.color.cache.ColorsConfigurationStore
import com.allevan.event.favorites.myActivities.IsInMyActivitiesCondition
import app.favorites.FavoritesManager
import context.GlobalContextHolder
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import scope.ScopeResolver

// kind 0 builds the "in my activities" condition, any other kind the colors configuration file store.
class ConditionBinder(private val kind: Int) : (Resolver, ParamsHolder) -> Any {

   override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
      return when (kind) {
         0 -> {
            // The qualifier "MyActivities" selects the favorites manager; the cast to
            // FavoritesManager<Long> cannot check the element type at runtime because generics are
            // erased.
            val v0 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  FavoritesManager::class,
                  "MyActivities" as Any?,
                  ParamsHolder(),
               ),
            ) as FavoritesManager<Long>
            IsInMyActivitiesCondition(v0)
         }
         else -> {
            // The Context comes from the global scope, not from the given resolver.
            val v0 = (GlobalContextHolder.get() as ScopeResolver)
            val v1 = ResolverUtils.unwrap(
               v0.resolveProvider(
                  Context::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as Context
            // Unlike the Context, the colors store comes from the given resolver, so the two
            // dependencies may come from different scopes.
            val v2 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ColorsConfigurationStore::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ColorsConfigurationStore
            ColorsConfigurationFileStore(v1, v2)
         }
      }
   }
}
