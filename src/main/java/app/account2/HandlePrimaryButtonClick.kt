/*
 * Runs an account deletion through the view model's service and reacts to the outcome. The success
 * branch and the failure branch each record a metric event first. Each branch then moves the view
 * model's state to the matching step, SUCCESS or ERROR.
 */
package app.account2

import deletion.AccountDeletionViewModel

suspend fun handlePrimaryButtonClick(
    viewModel: AccountDeletionViewModel,
    userId: String,
) {
    // The function suspends here until the service returns, so neither a metric nor a state change
    // happens before the result is known.
    when (viewModel.deleteAccountService.deleteAccount(userId)) {
        DeleteAccountResult.SUCCESS -> {
            viewModel.metrics.track(AccountDeletionViewModel.AccountDeletionSuccess("account_deletion/success"))
            viewModel.state.value = AccountDeletionViewModel.Step.SUCCESS
        }
        DeleteAccountResult.FAIL -> {
            viewModel.metrics.track(AccountDeletionViewModel.AccountDeletionFailure("account_deletion/fail"))
            viewModel.state.value = AccountDeletionViewModel.Step.ERROR
        }
    }
}
