/*
 * Shows or hides the fragment's empty state view for one emitted state, binding its content when a
 * state is present.
 */
package app.schedule.collectors

import android.view.View
import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.lorroren.empty.EmptyState
import kotlinx.coroutines.CoroutineScope

class EmptyStateHandler(
    private val scope: CoroutineScope,
    private val fragment: ScheduleListFragment,
) {
    suspend operator fun invoke(it: EmptyState?) {
        when (it) {
            // INVISIBLE hides the view but keeps its space in the layout.
            null -> fragment.binding.emptyStateView.setVisibility(View.INVISIBLE)
            else -> {
                fragment.binding.emptyStateView.setVisibility(View.VISIBLE)
                // The view is made visible first, then bound with the state, the fragment and the
                // view model's emptyStateListener.
                fragment.binding.emptyStateView.bind(it, fragment, fragment.viewModel.emptyStateListener)
            }
        }
    }
}
