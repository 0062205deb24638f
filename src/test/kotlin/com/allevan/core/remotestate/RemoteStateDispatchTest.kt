package com.allevan.core.remotestate

import testing.startController
import testing.waitFor
import app.remotestate.CMSRemoteStateDispatcher
import app.remotestate.RemoteStateStorage
import content.manager.ContentManager
import context.GlobalContextHolder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.core.CoreServer

/**
 * Remote state from the start: an entry that asks to be sent at once reaches the core-server
 * stand-in under the current project, once the applied content names it; one that waits for the
 * batch is sent when the activity pauses.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteStateDispatchTest {

    @Test
    fun aForcedEntryReachesTheServerUnderTheCurrentProject() {
        CoreServer(8480).start().use { server ->
            val controller = startController()
            waitFor(30) { GlobalContextHolder.resolve<ContentManager>().latest() }
            GlobalContextHolder.resolve<RemoteStateStorage>()
                .saveEntry(RemoteStateEntry("opened", JsonPrimitive("home"), RemoteStateEntry.Scope.PROJECT, true), null)

            val entry = waitFor(30) { server.remoteState["floridasupercon"]?.firstOrNull { it["action"]?.jsonPrimitive?.content == "opened" } }
            assertEquals("home", entry["details"]?.jsonPrimitive?.content)

            val storage = GlobalContextHolder.resolve<RemoteStateStorage>() as CMSRemoteStateDispatcher
            storage.saveEntry(RemoteStateEntry("closed", JsonPrimitive("map"), RemoteStateEntry.Scope.PROJECT, false), null)
            waitFor(30) { storage.dispatchedStates["floridasupercon"]?.projectEntries?.firstOrNull { it.action == "closed" } }
            controller.pause()
            waitFor(30) { server.remoteState["floridasupercon"]?.firstOrNull { it["action"]?.jsonPrimitive?.content == "closed" } }
        }
    }
}
