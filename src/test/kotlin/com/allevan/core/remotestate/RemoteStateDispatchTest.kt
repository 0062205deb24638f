package com.allevan.core.remotestate

import app.localstorage.ProjectLocalStorage
import app.remotestate.RemoteStateStorage
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import theme.ThemeStore
import com.allevan.app.MainActivity
import content.manager.ContentManager
import context.GlobalContextHolder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import servers.core.CoreServer

/**
 * Remote state from the start: an entry that asks to be sent at once reaches the core-server
 * stand-in under the current project, once the applied content names it.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteStateDispatchTest {

    @Test
    fun aForcedEntryReachesTheServerUnderTheCurrentProject() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        CoreServer(8480).start().use { server ->
            Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor { GlobalContextHolder.resolve<ContentManager>().latest() }
            GlobalContextHolder.resolve<RemoteStateStorage>()
                .saveEntry(RemoteStateEntry("opened", JsonPrimitive("home"), RemoteStateEntry.Scope.PROJECT, true), null)

            val entry = waitFor { server.remoteState["floridasupercon"]?.firstOrNull { it["action"]?.jsonPrimitive?.content == "opened" } }
            assertEquals("home", entry["details"]?.jsonPrimitive?.content)
        }
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not reached")
    }
}
