/*
 * Adapts a flow of schedule states into a flow of their header top-bar states, which may be null.
 * Each collection collects the upstream again through a collector that forwards every state's top
 * bar, so nothing is deduplicated or cached.
 */
package app.schedule.coroutines

import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.event.schedule.viewmodel.ScheduleState
import com.allevan.lorroren.topbar.TopBarState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TopBarStateFlow(
    private val upstream: Flow<ScheduleState>
) : Flow<TopBarState<ScheduleAction>?> {

    override suspend fun collect(collector: FlowCollector<TopBarState<ScheduleAction>?>) {
        upstream.collect(TopBarStateCollector(collector))
    }

    private class TopBarStateCollector(
        private val collector: FlowCollector<TopBarState<ScheduleAction>?>
    ) : FlowCollector<ScheduleState> {
        override suspend fun emit(value: ScheduleState) {
            collector.emit(value.header.topBar)
        }
    }
}
