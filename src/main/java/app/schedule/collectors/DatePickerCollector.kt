/*
 * Feeds every date picker state emitted by the fragment's view model into a
 * DatePickerStateCollector; collectLatest cancels the handling of a state when a newer one
 * arrives.
 */
package app.schedule.collectors

import com.allevan.event.schedule.ui.ScheduleListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class DatePickerCollector(private val fragment: ScheduleListFragment) {
    suspend fun collect(scope: CoroutineScope) {
        fragment.viewModel.datePickerState.collectLatest(DatePickerStateCollector(scope, fragment)::invoke)
        // This throw is reached only if collection of the flow ends.
        throw IllegalStateException("SharedFlow never completes, this call should never return.")
    }
}
