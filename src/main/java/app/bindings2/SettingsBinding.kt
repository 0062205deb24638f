/*
 * Supplies the ScheduleRepository binding by asking the resolver for the unqualified
 * SchemaProvider, with no params, and handing the repository Dispatchers.IO as its dispatcher.
 */
package app.bindings2

import app.event.db.SchemaProvider
import app.schedule.repository.ScheduleRepository
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.schedule.repository.ScheduleRepositoryImpl

/**
 * Builds a ScheduleRepositoryImpl from the resolved SchemaProvider with Dispatchers.IO. params
 * are ignored.
 */
class SettingsBinding : (Resolver, ParamsHolder) -> ScheduleRepository {
    /**
     * A new repository is built on every call; if the unwrapped provider is not a SchemaProvider,
     * the cast throws.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): ScheduleRepository = ScheduleRepositoryImpl(
        ResolverUtils.unwrap(
            resolver.resolveProvider(SchemaProvider::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as SchemaProvider,
        Dispatchers.IO,
    )
}
