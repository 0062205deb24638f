package deletion

import app.account2.handlePrimaryButtonClick
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope

/**
 * The deletion the screen launches: deletes the account of [attendeeId] (the stored attendee when
 * null) through the view model's service, made for [apiUrl], and moves to SUCCESS or ERROR (also
 * when the request throws).
 */
class AccountDeletionJob(
    private val viewModel: AccountDeletionViewModel,
    val apiUrl: String,
    private val attendeeId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = attendeeId ?: GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage().attendeeId.get().orEmpty()
        runCatching { handlePrimaryButtonClick(viewModel, id) }.onFailure { viewModel.state.value = AccountDeletionViewModel.Step.ERROR }
    }
}
