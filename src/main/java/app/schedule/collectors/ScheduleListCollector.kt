/*
 * Keeps the schedule recycler view in step with the view model's list flow. A non-null list makes
 * the view visible and is submitted to the adapter, while null hides it. The new items are
 * compared with the adapter's current list, and the result is handed with a ScheduleRefreshAction
 * to ConditionalAction as the commit callback.
 */
package app.schedule.collectors

import android.view.View
import app.schedule.collectors.ConditionalAction
import com.allevan.event.schedule.ui.ScheduleItemMatcher
import com.allevan.event.schedule.ui.ScheduleListFragment
import app.schedule.collectors.ScheduleRefreshAction
import kotlinx.coroutines.flow.collectLatest

class ScheduleListCollector(private val fragment: ScheduleListFragment) {

    suspend fun execute() = with(fragment) {
        viewModel.listFlow.collectLatest {
            if (it != null) {
                binding.recyclerView.visibility = View.VISIBLE
                val items = it.items
                val currentList = adapter.currentList
                // The list counts as changed unless every new item matches one still left in the current list
                val changed = if (currentList.isEmpty() || items.isEmpty() || currentList.size != items.size) {
                    true
                } else {
                    // Matching works on a copy so the adapter's list is not mutated, and entries
                    // removed for one item cannot satisfy a later one.
                    val remaining = currentList.toMutableList()
                    // any stops at the first new item that removes nothing and reports true.
                    items.any { item -> !remaining.removeIf(ScheduleItemMatcher(item, 0)::invoke) }
                }
                adapter.submitList(items, ConditionalAction(changed, ScheduleRefreshAction(this, it)))
            } else {
                binding.recyclerView.visibility = View.INVISIBLE
            }
        }
    }
}
