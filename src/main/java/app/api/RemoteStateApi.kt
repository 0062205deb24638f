package app.api

import com.allevan.core.remotestate.RemoteStateEntry

/**
 * A remote-state server's own client, called when a batch is sent. Unbound, batches go to the
 * content server (coreAPI).
 */
interface RemoteStateApi {
    /**
     * Sends the queued [entries] of the project [projectTag].
     */
    suspend fun dispatch(projectTag: String, entries: List<RemoteStateEntry>)
}
