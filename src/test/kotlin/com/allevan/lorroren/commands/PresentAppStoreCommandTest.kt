/*
 * Starts the app through the "app-store" route link, then polls the main looper and the recorded
 * started activities until an intent with the market scheme appears, and checks that it is a view
 * intent for this app's package.
 */
package com.allevan.lorroren.commands

import testing.startController
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * "LorroRen.PresentAppStore" from the start: the "app-store" route link runs the command on the
 * shown screen, which opens this app's store page.
 */
@RunWith(RobolectricTestRunner::class)
class PresentAppStoreCommandTest {

    @Test
    fun theAppStoreRouteOpensThisAppsStorePage() {
        startController("app-store")

        val application = shadowOf(RuntimeEnvironment.getApplication())
        // 1200 rounds with a 25 ms sleep give the command about thirty seconds to start the
        // activity before the test fails.
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            generateSequence { application.nextStartedActivity }.firstOrNull { it.data?.scheme == "market" }?.let {
                assertEquals(Intent.ACTION_VIEW, it.action)
                assertEquals("market://details?id=com.allevan.floridasupercon", it.dataString)
                // Because repeat is inline, this return leaves the test method itself; reaching
                // the throw means no market intent ever appeared.
                return
            }
            Thread.sleep(25)
        }
        throw AssertionError("No store page was opened")
    }
}
