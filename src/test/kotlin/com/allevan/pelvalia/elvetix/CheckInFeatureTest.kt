package com.allevan.pelvalia.elvetix

import app.localstorage.ProjectLocalStorage
import com.allevan.core.deferredcommand.DeferredCommandManager
import com.allevan.pelvalia.account.awaitTrue
import com.allevan.pelvalia.account.openFeature
import context.GlobalContextHolder
import elvetix.ElvetixLayout
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import preferences.preferencesOf
import servers.pelvalia.PelvaliaServer
import testing.sent

/**
 * "Pelvalia.ElveTix" from its key: a check-in lands at the stand-in signed with the project
 * secret; one made while the stand-in is down is kept, across app starts, and retried until it lands.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CheckInFeatureTest {
    private fun ElvetixLayout.checkIn(code: String) {
        this.code.setText(code)
        button.performClick()
    }

    @Test
    fun aCheckInMadeWhileTheServerIsDownLandsOnceItIsBack() {
        val secret = "project-secret"
        val tracked = testing.trackedEvents()
        var server = PelvaliaServer(projectSecrets = setOf(secret)).start()
        val port = URL(server.baseUrl).port
        preferencesOf(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys).secret().set(secret)
        val fragment = openFeature("Pelvalia.ElveTix", """{"checkinUrl":"${server.baseUrl}api/checkins/","analytics":{"screenName":"check_in"}}""") as ElvetixLayout

        fragment.checkIn("hall-a")
        assertTrue(awaitTrue { server.checkIns.isNotEmpty() })
        assertTrue(server.checkIns.single().startsWith("hall-a/"))

        server.close()
        fragment.checkIn("hall-b")
        // The button takes the next tap once the check-in before it is sent or kept, as a user sees it.
        assertTrue(awaitTrue { fragment.button.isEnabled })
        fragment.checkIn("hall-c")
        val kept = GlobalContextHolder.resolve<DeferredCommandManager>().pending
        assertTrue(awaitTrue { kept.value.size == 2 })
        assertEquals("Checked in", fragment.message.text.toString())
        // The next start (a new manager over the app's files) still holds it.
        assertEquals(kept.value, DeferredCommandManager(GlobalContextHolder.resolve()).pending.value)
        // The failed check-in is tracked under the first commit's event name (firebase.LazyProvider's).
        val names = tracked.map { it.sent().first }
        assertTrue("$names", "fan_scan/checkin_failure" in names)

        server = PelvaliaServer(port, setOf(secret)).start()
        val back = tracked.size
        assertTrue(awaitTrue { kept.value.isEmpty() })
        assertEquals(listOf("hall-b", "hall-c"), server.checkIns.map { it.substringBefore('/') })
        // One landing does not cut the other's request short (no failure once the server is back).
        assertEquals(listOf("elvetix_check_in_success", "elvetix_check_in_success"), tracked.drop(back).map { it.sent().first })
        server.close()
    }

    @Test
    fun aRecreatedCheckInScreenStillChecksIn() {
        val server = PelvaliaServer(projectSecrets = setOf("project-secret")).start()
        preferencesOf(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys).secret().set("project-secret")
        val (controller, _) = com.allevan.pelvalia.account.openFeatureIn("Pelvalia.ElveTix", """{"checkinUrl":"${server.baseUrl}api/checkins/","analytics":{"screenName":"check_in"}}""")
        controller.recreate()
        val recreated = controller.get().supportFragmentManager.fragments.filterIsInstance<ElvetixLayout>().single()
        recreated.checkIn("hall-d")
        assertTrue(awaitTrue { server.checkIns.isNotEmpty() })
        server.close()
    }
}
