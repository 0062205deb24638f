/*
 * Collects filter changes and, each time, resets the filter bar's buttons to items built for this
 * fragment. The emitted value itself is not read.
 */
package app.schedule.collectors

import flows.collectEach
import com.allevan.event.schedule.ui.ScheduleListFragment

suspend fun ScheduleListFragment.setupFilterBar() {
    collectEach(viewModel().filterChanges) {
        binding().filterBar.setFilteringButtons(
            viewModel().filterBarItems(fragment = this@setupFilterBar)
        )
    }
}
