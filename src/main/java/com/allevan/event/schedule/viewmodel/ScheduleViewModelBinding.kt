package com.allevan.event.schedule.viewmodel

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import app.schedule.repository.ScheduleRepository
import app.timezone.ZoneIdProvider
import com.allevan.event.schedule.ScheduleLayoutData
import com.allevan.lorroren.filtering.FilteringHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import state.ScheduleStateHolder

/**
 * Builds the schedule screen's view model from its params: the filter mode, the filters per mode,
 * the layout data and the initial state, in that order.
 */
class ScheduleViewModelBinding : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? {
        val filter = resolver.resolve<FilteringHandler>(Unit, params.values[0], params.values[1])
        val repository = resolver.resolve<ScheduleRepository>()
        val zone = resolver.resolve<ZoneIdProvider>()
        val scope = CoroutineScope(Dispatchers.IO)
        val reducer = ScheduleReducer(repository, resolver.resolve("MySchedule"), filter, zone, params.values[2] as ScheduleLayoutData)
        val state = ScheduleStateHolder(params.values[3] as ScheduleState, reducer, scope)
        return ScheduleListViewModel(repository, filter, zone, params.values[2] as ScheduleLayoutData, state, scope, resolver.resolve())
    }
}
