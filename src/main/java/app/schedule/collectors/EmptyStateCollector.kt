/*
 * Feeds every empty state emitted by the fragment's view model into an EmptyStateHandler;
 * collectLatest drops the handling of a state when a newer one arrives.
 */
package app.schedule.collectors

import com.allevan.event.schedule.ui.ScheduleListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class EmptyStateCollector(private val fragment: ScheduleListFragment) {
    suspend fun collect(scope: CoroutineScope) {
        fragment.viewModel.emptyState.collectLatest(EmptyStateHandler(scope, fragment)::invoke)
        // This throw is reached only if collection of the flow ends.
        throw IllegalStateException("SharedFlow never completes, this call should never return.")
    }
}
