package com.allevan.lorroren.inbox

import context.GlobalContextHolder
import app.inbox.InboxStorage
import kotlinx.coroutines.CoroutineScope
import app.logging.errorWithDefaults
import storage.asColorUtils

public class FetchNotificationsCoroutine(
    val viewModel: InboxViewModel,
    val inboxId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.repository.fetchNotifications(inboxId)
            val inboxStorage = InboxStorage(viewModel.settings.storage.asColorUtils())
            // Converting to a set drops duplicate items before saving.
            inboxStorage.offlineItems.save(response.items.toSet())
            // Success is set only after the items are stored, so a failed save reports Error
            // rather than Success.
            viewModel.mutableState.value = InboxViewModel.ViewState.Success
        } catch (e: Throwable) {
            GlobalContextHolder.get().logger.errorWithDefaults(
                "Error when fetching notifications",
                e,
            )
            viewModel.mutableState.value = InboxViewModel.ViewState.Error(e)
        }
    }

}
