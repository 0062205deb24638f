package app.account2

suspend fun handlePrimaryButtonClick(
    viewModel: AccountDeletionViewModel,
    userId: String,
) {
    // An exception from deleteAccount escapes to the caller, so no event is tracked and state
    // keeps its old value.
    when (viewModel.deleteAccountService.deleteAccount(userId)) {
        DeleteAccountResult.SUCCESS -> {
            viewModel.permissionsService.trackEvent(AccountDeletionViewModel.AccountDeletionSuccess("account_deletion/success"))
            viewModel.state.value = AccountDeletionViewModel.DeleteResult.SUCCESS
        }
        DeleteAccountResult.FAIL -> {
            viewModel.permissionsService.trackEvent(AccountDeletionViewModel.AccountDeletionFailure("account_deletion/fail"))
            viewModel.state.value = AccountDeletionViewModel.DeleteResult.FAIL
        }
    }
}
