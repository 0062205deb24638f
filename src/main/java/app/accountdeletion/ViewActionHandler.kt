package app.accountdeletion

import android.view.View
import androidx.lifecycle.viewModelScope
import com.allevan.pelvalia.account.deletion.initializer.AccountDeletionLayoutData
import deletion.AccountDeletionJob
import deletion.AccountDeletionViewModel
import g0.d0_2
import g0.e0_2
import kotlinx.coroutines.launch
import views.ViewClickScreen

/**
 * owner must match kind: 0 needs an AccountDeletionFragment, 1 an e0_2.a_2, any other a
 * ViewClickScreen with a View argument.
 */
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
                    // Ordinal 2 moves straight to RESTART_APP, with no tracking and no new job.
                    2 -> state.value = AccountDeletionViewModel.Step.RESTART_APP
                    4 -> {
                    }
                    else -> {
                        // Any step other than CONFIRM is tracked as a retry.
                        if (state.value == AccountDeletionViewModel.Step.CONFIRM) {
                            metrics.track(AccountDeletionViewModel.ConfirmedEvent("account_deletion/confirmed"))
                        } else {
                            metrics.track(AccountDeletionViewModel.RetryEvent("account_deletion/retry"))
                        }
                        // LOADING is set before the deletion job is launched on the view model's
                        // dispatcher.
                        state.value = AccountDeletionViewModel.Step.LOADING
                        viewModel.viewModelScope.launch(
                            viewModel.dispatcher,
                            block = AccountDeletionJob(viewModel, apiUrl, null)
                        )
                    }
                }
                return Unit
            }
            1 -> {
                return d0_2(owner as e0_2.a_2)
            }
            else -> {
                return ViewClickScreen.onViewClicked(owner as ViewClickScreen, p1 as View)
            }
        }
    }
}
