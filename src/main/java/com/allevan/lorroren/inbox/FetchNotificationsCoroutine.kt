/*
 * Runs as a suspending task inside a coroutine scope. It fetches one inbox's notifications, stores
 * them for offline use, then emits Success on the view model's state. It emits Error with the
 * cause after logging any other failure.
 */
package com.allevan.lorroren.inbox

import context.GlobalContextHolder
import scope.ScopeResolver
import app.inbox.InboxStorage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.logging.errorWithDefaults

public class FetchNotificationsCoroutine(
    val viewModel: InboxViewModel,
    val inboxId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.repository.fetchInboxNotifications(inboxId)
            val inboxStorage = InboxStorage(viewModel.settings.projectKeys)
            // toSet drops duplicate items and keeps the first occurrence of each in order, so the
            // stored list holds no repeats.
            inboxStorage.offlineItems.set(response.items.toSet().toList())
            viewModel.mutableState.emit(InboxViewModel.ViewState.Success)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends instead of reporting it as an Error
            // state.
            throw e
        } catch (e: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "Error when fetching notifications",
                e,
            )
            viewModel.mutableState.emit(InboxViewModel.ViewState.Error(e))
        }
    }

}
