/*
 * Constructs, for kind 0, an ActivityDetailViewModel whose eight dependencies all come from the
 * given resolver, and for any other kind a ColorsConfigurationStore backed by a named local
 * storage. Every lookup uses an empty ParamsHolder, unwraps the provider result and casts it, so a
 * missing or mistyped binding surfaces as an exception here. The params passed to invoke are
 * ignored.
 */
package app.di5

import app.activity.data.ActivityRepository
import app.color.cache.ColorsConfigurationStore
import com.allevan.lorroren.color.ColorsConfiguration
import app.conditions2.ConditionSetChecker
import app.schedule.detail.ActivityDetailViewModel
import app.favorites.FavoritesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.schedule.detail.ScheduleItemDetailRepository
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry

// kind 0 builds the activity detail view model, any other kind the colors configuration store.
class ViewModelBinder(private val kind: Int) : (Resolver, ParamsHolder) -> Any {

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
            val v1 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ScheduleItemDetailRepository::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ScheduleItemDetailRepository
            val v2 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  LocalizationService::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as LocalizationService
            // Two FavoritesManager instances are resolved under distinct qualifiers, "MySchedule"
            // and "MyActivities"; swapping the strings would swap what the view model receives
            // without any error, since both casts are to the same erased type.
            val v3 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  FavoritesManager::class,
                  "MySchedule" as Any?,
                  ParamsHolder(),
               ),
            ) as FavoritesManager<Long>
            val v4 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  FavoritesManager::class,
                  "MyActivities" as Any?,
                  ParamsHolder(),
               ),
            ) as FavoritesManager<Long>
            val v5 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  WidgetRegistry::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as WidgetRegistry
            val v6 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  WidgetConfigHolder::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as WidgetConfigHolder
            val v7 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ConditionSetChecker::class,
                  Unit as Any?,
                  ParamsHolder(),
               ),
            ) as ConditionSetChecker
            // The arguments are not in resolution order: the config holder v6 is passed before the
            // registry v5, so keep that order when editing this constructor call.
            ActivityDetailViewModel(v0, v1, v2, v3, v4, v6, v5, v7)
         }
         else -> {
            // The "ConfigurationLocalStorage" qualifier picks a specific local storage binding,
            // not the unqualified one that RecipeBinder looks up.
            val v0 = ResolverUtils.unwrap(
               resolver.resolveProvider(
                  ProjectLocalStorage::class,
                  "ConfigurationLocalStorage" as Any?,
                  ParamsHolder(),
               ),
            ) as ProjectLocalStorage
            val v1 = CoroutineScope(Dispatchers.IO)
            // Each call makes its own IO-dispatched scope and pairs the storage with the
            // ColorsConfiguration serializer and the string "color_config".
            ColorsConfigurationStore(
               v0,
               v1,
               ColorsConfiguration.serializer(),
               "color_config",
            )
         }
      }
   }
}
