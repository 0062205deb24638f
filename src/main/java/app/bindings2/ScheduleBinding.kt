/*
 * Builds a ScheduleItemDetail from the first params value, read as a JsonElement, plus three
 * dependencies fetched from the resolver: the unqualified ScheduleRepository, the FavoritesManager
 * under the "MySchedule" qualifier, and Logger2.
 */
package app.bindings2

import counter.ScheduleItemDetail
import kotlinx.serialization.json.JsonElement
import app.logging.Logger2
import app.favorites.FavoritesManager
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.schedule.repository.ScheduleRepository

class ScheduleBinding : (Resolver, ParamsHolder) -> Any {
    /**
     * params.values[0] must exist and be a JsonElement, or the indexing or the cast throws; each
     * lookup passes empty params and unwraps the provider before its cast.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = ScheduleItemDetail(
        params.values[0] as JsonElement,
        ResolverUtils.unwrap(
            resolver.resolveProvider(ScheduleRepository::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as ScheduleRepository,
        ResolverUtils.unwrap(
            resolver.resolveProvider(FavoritesManager::class, "MySchedule", ParamsHolder(*arrayOf<Any?>()))
        ) as FavoritesManager<Long>,
        ResolverUtils.unwrap(
            resolver.resolveProvider(Logger2::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as Logger2,
    )
}
