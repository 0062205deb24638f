/*
 * Maps each state from the view model's flow onto the inbox screen. Loading shows the spinner.
 * Success hides it and either shows the empty state or submits day-grouped rows to the adapter.
 * Error hides it and logs. subscribeToUiState suspends while collecting, so it must run in a
 * coroutine.
 */
package inbox

import android.view.View
import com.allevan.lorroren.inbox.InboxViewModel
import context.GlobalContextHolder
import kotlinx.coroutines.flow.collectLatest
import app.logging.errorWithDefaults
import scope.ScopeResolver

class InboxUiStateCollector(private val fragment: InboxFragment) {
    suspend fun subscribeToUiState() {
        fragment.viewModel().state.collectLatest { state ->
            when (state) {
                is InboxViewModel.ViewState.Success -> {
                    fragment.binding().loadingView.visibility = View.GONE

                    // Grouping is read from the view model, not the Success state, using the
                    // fragment's zone so day boundaries follow that time zone.
                    val groupedNotifications = fragment.viewModel()
                        .groupByDay(fragment.zoneId())

                    if (groupedNotifications.isEmpty()) {
                        fragment.showEmptyState()
                        fragment.binding().listView.visibility = View.GONE
                    } else {
                        fragment.hideEmptyState()
                        fragment.binding().listView.visibility = View.VISIBLE

                        val listItems = fragment.buildListItems(groupedNotifications)
                        fragment.inboxAdapter.submitList(listItems)
                    }
                }

                is InboxViewModel.ViewState.Error -> {
                    // The list and empty state keep whatever they last showed.
                    fragment.binding().loadingView.visibility = View.GONE
                    (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                        "An error occured when fetching notifications",
                        state.throwable
                    )
                }

                is InboxViewModel.ViewState.Loading -> {
                    fragment.binding().loadingView.visibility = View.VISIBLE
                }
            }
        }
    }
}
