/*
 * Handles a click on an AccountDeletionFragment when built with kind 0, choosing the action from
 * the current step of the fragment's view model. The step with ordinal 2 moves the flow to
 * RESTART_APP. Most other steps record a confirmed or retry event, switch to LOADING and start an
 * AccountDeletionJob with the layout's API URL. Any other kind throws.
 */
package app.accountdeletion

import androidx.lifecycle.viewModelScope
import com.allevan.pelvalia.account.deletion.initializer.AccountDeletionLayoutData
import deletion.AccountDeletionJob
import deletion.AccountDeletionViewModel
import kotlinx.coroutines.launch

class ViewActionHandler(private val owner: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                val fragment = owner as AccountDeletionFragment
                val viewModel = fragment.viewModel
                val apiUrl = (fragment.layoutData as AccountDeletionLayoutData).apiUrl
                val metrics = viewModel.metrics
                val state = viewModel.state
                // Steps with ordinals 1 and 4 ignore the click
                when (state.value.ordinal) {
                    1 -> {
                    }
                    2 -> state.value = AccountDeletionViewModel.Step.RESTART_APP
                    4 -> {
                    }
                    else -> {
                        // The event is chosen from the step before it is overwritten below, so
                        // tracking has to run before the LOADING assignment.
                        if (state.value == AccountDeletionViewModel.Step.CONFIRM) {
                            metrics.track(AccountDeletionViewModel.ConfirmedEvent("account_deletion/confirmed"))
                        } else {
                            metrics.track(AccountDeletionViewModel.RetryEvent("account_deletion/retry"))
                        }
                        state.value = AccountDeletionViewModel.Step.LOADING
                        // The job runs in the view model's scope on its own dispatcher, so
                        // clearing the view model cancels it.
                        viewModel.viewModelScope.launch(
                            viewModel.dispatcher,
                            block = AccountDeletionJob(viewModel, apiUrl, null)
                        )
                    }
                }
                return Unit
            }
            // Kinds 1 (Compose's g0.d0_2) and 2 (a ViewClickScreen's click) were library lambdas
            // merged into this class; the app builds kind 0 only.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
