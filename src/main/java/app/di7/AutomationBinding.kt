/*
 * Builds an ImageState from resolved dependencies: two FavoritesManager<Long> instances told apart
 * by the qualifiers "MyActivities" and "MySchedule", a ScheduleRepository, a Logger2 and a new
 * IO-dispatcher coroutine scope. Each lookup goes through resolver.resolveProvider with an empty
 * ParamsHolder, then ResolverUtils.unwrap and a cast. The params passed to invoke are not used.
 */
package app.di7

import app.favorites.FavoritesManager
import app.logging.Logger2
import app.favorites.automations.MyActivitiesAutomation as ImageState
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.schedule.repository.ScheduleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder

class AutomationBinding : (Resolver, ParamsHolder) -> ImageState {
    override fun invoke(resolver: Resolver, params: ParamsHolder): ImageState {
        // The generic type argument is erased at runtime, so this cast only checks for
        // FavoritesManager; a Long mismatch would surface later.
        val myActivities = ResolverUtils.unwrap(resolver.resolveProvider(FavoritesManager::class, "MyActivities", ParamsHolder())) as FavoritesManager<Long>
        val mySchedule = ResolverUtils.unwrap(resolver.resolveProvider(FavoritesManager::class, "MySchedule", ParamsHolder())) as FavoritesManager<Long>
        val scheduleRepository = ResolverUtils.unwrap(resolver.resolveProvider(ScheduleRepository::class, Unit, ParamsHolder())) as ScheduleRepository
        // A new scope is created on each invoke, so every ImageState gets its own scope.
        val scope = CoroutineScope(Dispatchers.IO)
        val logger = ResolverUtils.unwrap(resolver.resolveProvider(Logger2::class, Unit, ParamsHolder())) as Logger2
        return ImageState(myActivities, mySchedule, scheduleRepository, scope, logger)
    }
}
