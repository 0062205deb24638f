/*
 * Drives the ticket list against a local ticketing server. Each test adds a member with tickets
 * and a key, writes the device's login through ProjectLocalStorage, and starts MainActivity from
 * the tickets deep link. Changing the member's key on the server away from the stored "member-key"
 * makes the next fetch be refused. The first test relies on that for its second half, and the
 * dark-mode test relies on it from the start. The cancellation test builds CalrerelProvider
 * directly with a repository whose fetch suspends until cancelled, so it needs no server or
 * screen.
 */
package com.allevan.ticketing

import testing.waitFor
import android.widget.TextView
import app.localstorage.ProjectLocalStorage
import app.localstorage.UserPropertyKey
import app.localstorage.toScope
import app.recycler.DrareNoFragment
import app.ticketing.calrerelStorage
import app.ticketing.CalrerelMemberRepository
import com.allevan.ticketing.providers.calrerel.data.VerifyTokenData
import com.allevan.ticketing.providers.calrerel.CalrerelProvider
import com.allevan.floridasupercon.R
import context.GlobalContextHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.ticketing.TicketingServer.Ticket

/**
 * "Ticketing.DrareNo" from the start (the "tickets" deep link): the logged-in member's tickets that
 * the server holds, void ones left out, each with its code; a refused login shows the error.
 */
@RunWith(RobolectricTestRunner::class)
class DrareNoTest {

    /**
     * Of the member's three tickets B2 is void, so the list must end with exactly two rows.
     */
    @Test
    fun theTicketListShowsTheMembersTickets(): Unit = ticketingServer().use { server ->
        val member = server.addMember(
            "ada@example.com",
            Ticket("Weekend pass", "A1", startIso = "2026-07-01T10:00:00-04:00"),
            Ticket("Old pass", "B2", void = true),
            Ticket("VIP upgrade", "C3"),
        )
        // The server's key now equals the one logInAda stores on the device, so the first fetch is
        // accepted.
        member.key = "member-key"
        // The login is written before the activity starts, so the screen finds a logged-in member
        // when it opens.
        val projectKeys = logInAda()

        val app = startFrom("floridasupercon://tickets")
        // The fragment can be attached before its view exists, so the wait also requires a view
        // before the binding is read.
        val screen = waitFor { app.shown<DrareNoFragment>()?.takeIf { it.view != null } }
        // Rows arrive after the fetch. Waiting for exactly two, not merely for any, is what checks
        // that the void ticket was dropped.
        waitFor { screen.listAdapter.takeIf { it.itemCount == 2 } }
        val list = screen.binding().ticketsList
        // Child views are laid out after the adapter changes, so the first row is awaited
        // separately.
        val first = waitFor { list.getChildAt(0) }
        assertEquals("A1", first.findViewById<TextView>(R.id.codeNumber)!!.text.toString())
        assertEquals("Weekend pass", first.findViewById<TextView>(R.id.primaryInfoCardTitleOneLine)!!.text.toString())
        // The stored tickets hold the same two titles in server order, without the void one.
        assertEquals(listOf("Weekend pass", "VIP upgrade"), projectKeys.calrerelStorage().tickets.get().map { it.title })

        // The device still sends "member-key", which no longer matches the server's key, so the
        // next fetch is refused.
        member.key = "another-key"
        val refused = startFrom("floridasupercon://tickets")
        // The identity check skips the earlier fragment, so the error is read from the screen of
        // the new start.
        val again = waitFor { refused.shown<DrareNoFragment>()?.takeIf { it.view != null && it !== screen } }
        assertEquals("Your tickets couldn't be loaded", waitFor { again.binding().messageView.text.toString().takeIf { it.contains("couldn't") } })
    }

    /**
     * The night qualifier makes the fragment take its colours from the dark resources.
     */
    @Test
    @Config(qualifiers = "night")
    fun theErrorStaysReadableInDarkMode(): Unit = ticketingServer().use { server ->
        server.addMember("ada@example.com").key = "another-key"
        // Device key "member-key" against server key "another-key" makes the very first fetch
        // fail.
        logInAda()
        val app = startFrom("floridasupercon://tickets")
        val screen = waitFor { app.shown<DrareNoFragment>()?.takeIf { it.view != null } }
        val message = waitFor { screen.binding().messageView.takeIf { it.text.contains("couldn't") } }
        // Only a plain ColorDrawable gives one colour to compare, so the wait retries until the
        // root view has one.
        val background = waitFor { (screen.requireView().background as? android.graphics.drawable.ColorDrawable)?.color }
        // ColorUtils computes the ratio from the two colours' relative luminance; 3 is the minimum
        // the test accepts.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(message.currentTextColor, background) > 3)
    }

    @Test
    fun aFetchCancelledDuringTheCallIsCancelledNotAFailure(): Unit = runBlocking {
        // It is completed from inside fetchTickets, so cancellation happens only once getTickets
        // is actually suspended in the call.
        val calling = CompletableDeferred<Unit>()
        // The other two repository calls answer false and null; getTickets reaches only
        // fetchTickets here.
        val provider = CalrerelProvider(object : CalrerelMemberRepository {
            override suspend fun fetchTickets(baseUrl: String): List<com.allevan.ticketing.models.Ticket> {
                calling.complete(Unit)
                // This suspends until the coroutine is cancelled, so the only way out of the call
                // is a CancellationException.
                awaitCancellation()
            }
            override suspend fun sendMagicLink(baseUrl: String, userEmail: String, baseLink: String) = false
            override suspend fun verifyToken(baseUrl: String, token: String): VerifyTokenData? = null
        }, GlobalContextHolder.resolve())
        // The base URL is handed to the repository, which ignores it, so nothing is contacted.
        provider.data = CalrerelProvider.Data("http://localhost/")
        var thrown: Throwable? = null
        // runCatching also catches CancellationException, so whatever getTickets lets out is
        // stored in thrown for the assertion. The assertion fails if the provider turns it into
        // some other error.
        val fetch = launch { thrown = runCatching { provider.getTickets() }.exceptionOrNull() }
        calling.await()
        // cancelAndJoin waits for the launched block to finish, so thrown is set before it is
        // read.
        fetch.cancelAndJoin()
        assertTrue("$thrown", thrown is CancellationException)
    }

    /** Ada is the member logged in on the device, with the key "member-key". */
    private fun logInAda(): ProjectLocalStorage = GlobalContextHolder.resolve<ProjectLocalStorage>().apply {
        // The e-mail entry under the CALREREL key names the logged-in member, and the key stored
        // below is what the server checks.
        projectKeys.toScope().setEmailEntry(UserPropertyKey.CALREREL, "ada@example.com")
        calrerelStorage().key.set("member-key")
    }
}
