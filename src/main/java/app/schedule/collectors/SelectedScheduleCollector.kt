/*
 * Scrolls the schedule recycler view to the current item of the latest list snapshot each time the
 * selected schedules flow emits.
 */
package app.schedule.collectors

import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel
import kotlinx.coroutines.flow.collectLatest

class SelectedScheduleCollector(private val fragment: ScheduleListFragment) {

    suspend fun execute() {
        with(fragment) {
            // Scrolls to the current item whenever the selection changes
            viewModel.selectedSchedulesFlow.collectLatest {
                // The list is read from listFlow's value at that moment, and a null list becomes
                // empty before the index lookup.
                val items = viewModel.listFlow.value?.items
                val currentIndex = ScheduleListViewModel.findCurrentItemIndex(items.orEmpty())
                binding.recyclerView.scrollToPosition(currentIndex)
            }
        }
    }
}
