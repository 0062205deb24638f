package app.api

import com.allevan.core.remotestate.RemoteStateEntry

/**
 * The remote-state server's client. It is called only when a batch is sent; no server is
 * reachable here, so it may stay unbound and dispatching then fails and is logged.
 */
interface RemoteStateApi {
    /**
     * Sends the queued [entries] of the project [projectTag].
     */
    suspend fun dispatch(projectTag: String, entries: List<RemoteStateEntry>)
}
