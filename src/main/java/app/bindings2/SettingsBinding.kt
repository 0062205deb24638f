package app.bindings2

import data.ScheduleDataSource
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.schedule.repository.ScheduleRepositoryImpl

/**
 * Builds a ScheduleRepositoryImpl from the resolved ScheduleDataSource with Dispatchers.IO. params
 * are ignored.
 */
class SettingsBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = ScheduleRepositoryImpl(
        ResolverUtils.unwrap(
            resolver.resolveProvider(ScheduleDataSource::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as ScheduleDataSource,
        Dispatchers.IO,
    )
}
