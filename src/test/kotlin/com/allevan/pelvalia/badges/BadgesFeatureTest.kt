package com.allevan.pelvalia.badges

import app.badges.BadgesLayout
import com.allevan.pelvalia.account.awaitTrue
import com.allevan.pelvalia.account.openFeatureIn
import com.allevan.pelvalia.account.registerAttendee
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.pelvalia.PelvaliaServer

/**
 * "Pelvalia.Badges" from its key: the attendee's badges from the stand-in, signed with the
 * attendee's token; once fetched they are kept, so a later visit shows them while the server is
 * down.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BadgesFeatureTest {
    private fun openIn(server: PelvaliaServer) =
        openFeatureIn("Pelvalia.Badges", """{"url":"${server.baseUrl}api/badges","analytics":{"screenName":"badges"}}""")

    private fun open(server: PelvaliaServer) = openIn(server).second as BadgesLayout

    @Test
    fun theAttendeeSeesTheirBadgesAlsoWhenTheServerIsDown() {
        val server = PelvaliaServer().start()
        server.registerAttendee("Ada", "Lovelace", "ada@example.com")
        server.award(server.accounts.keys.single(), "b1", "First visit")
        val fragment = open(server)
        assertTrue(awaitTrue { fragment.shown.isNotEmpty() })
        assertEquals("First visit", fragment.shown.single().name)
        assertTrue(fragment.shown.single().isEarned)
        // Recreated by Android (a configuration change), the screen still shows them.
        val (controller, _) = openIn(server)
        controller.recreate()
        val recreated = controller.get().supportFragmentManager.fragments.filterIsInstance<BadgesLayout>().single()
        assertTrue(awaitTrue { recreated.shown.isNotEmpty() })

        server.close()
        val again = open(server)
        assertTrue(awaitTrue { again.shown.isNotEmpty() })
        assertEquals("First visit", again.shown.single().name)
    }
}
