package com.allevan.core.remotestate

import app.api.RemoteStateApi
import app.content.ContentSource
import app.localstorage.ProjectLocalStorage
import app.localstorage.toScope
import app.logging.errorWithDefaults
import app.remotestate.RemoteStateEntryQueue
import app.remotestate.RemoteStateLocalStorage
import com.allevan.core.recipe.CoreConfiguration
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The remote state of one project: the app queue (shared by all projects), the project's own
 * queue and custom state in its local storage, and the [config] that sets the batch size.
 * Sends run one at a time from [updateQueue].
 */
class ProjectRemoteStateDispatcher(
    val factory: ProjectLocalStorage,
    val projectTag: String,
    val coreAPI: ContentSource?,
    val remoteStateApi: RemoteStateApi?,
    val config: CoreConfiguration.RemoteState?,
    val appEntries: RemoteStateEntryQueue,
    val dispatchScope: Json,
    val coroutineScope: CoroutineScope
) {
    private val localStorage = RemoteStateLocalStorage(factory.projectKeys.toScope())

    val projectEntries = RemoteStateEntryQueue(localStorage.messages)

    val customState = localStorage.custom

    /** Pending sends; one waits while another runs, further requests are refused. */
    val updateQueue = Channel<suspend () -> Unit>(1)

    init {
        coroutineScope.launch {
            for (update in updateQueue) update()
        }
    }

    /**
     * Sends the app and project entries queued now; sent entries leave their queues. A failed
     * send is logged and the entries stay queued for the next one.
     */
    suspend fun dispatchRemoteState() {
        val app = appEntries.toList()
        val project = projectEntries.toList()
        if (app.isEmpty() && project.isEmpty()) return
        try {
            remoteStateApi?.dispatch(projectTag, app + project)
                ?: checkNotNull(coreAPI) { "No remote-state API is bound." }.dispatch(projectTag, app + project)
            appEntries.removeAll(app.toSet())
            appEntries.persist()
            projectEntries.removeAll(project.toSet())
            projectEntries.persist()
        } catch (e: Exception) {
            GlobalContextHolder.get().logger.errorWithDefaults("Dispatching the remote state of $projectTag failed: ${e.message}", e)
        }
    }
}
