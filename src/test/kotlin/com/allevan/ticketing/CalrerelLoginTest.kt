package com.allevan.ticketing

import testing.waitFor
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.calrerel.login.CalrerelLoginViewModel
import app.calrerel.login2.CalrerelLoginFragment
import app.ui.ViewModelFactory
import app.localstorage.ProjectLocalStorage
import app.recycler.DrareNoFragment
import app.ticketing.calrerelStorage
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * "Ticketing.Calrerel.Login" from the start (the "ticket-login" deep link): an address the server
 * doesn't hold shows the sending error; a member's address gets a magic link, and opening that
 * link ("Ticketing.Calrerel.MagicLink") logs the member in and closes the login, the ticket list
 * then shows the member's tickets, and its logout opens the login again, where another member logs in.
 */
@RunWith(RobolectricTestRunner::class)
class CalrerelLoginTest {

    @Test
    fun theMagicLinkLogsTheMemberInAndAWrongAddressShowsTheError() = ticketingServer().use { server ->
        val member = server.addMember("ada@example.com", servers.ticketing.TicketingServer.Ticket("Weekend pass", "A1"))
        val app = startFrom("floridasupercon://ticket-login")
        val login = waitFor { app.shown<CalrerelLoginFragment>()?.takeIf { it.view != null } }

        login.binding.tieEmail.setText("nobody@example.com")
        login.binding.btnSend.performClick()
        val alert = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("The link couldn't be sent to this address", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        login.binding.tieEmail.setText(" Ada@example.com")
        login.binding.btnSend.performClick()
        val link = waitFor { server.outbox["ada@example.com"]?.singleOrNull() }
        waitFor { login.binding.tvMessage.text.toString().takeIf { it.startsWith("Check your e-mail") } }
        // A login screen opened anew while the address is stored says the link was sent.
        assertEquals(CalrerelLoginFragment.ViewState.EMAIL_RESENT, ViewModelFactory().create(CalrerelLoginViewModel::class.java).viewState.value)

        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().calrerelStorage()
        assertEquals(member.id, waitFor { storage.memberId.get() })
        assertEquals(member.key, storage.key.get())
        waitFor { Unit.takeIf { app.shown<CalrerelLoginFragment>() == null } }

        // The logged-in member's tickets, from the Home link's route.
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://tickets")))
        val tickets = waitFor { app.shown<DrareNoFragment>()?.takeIf { it.view != null && it.listAdapter.itemCount == 1 } }
        assertEquals(listOf("A1"), storage.tickets.get().map { it.code })

        // Logging out opens the login (the screen's feature link) again.
        tickets.binding().logoutButton.performClick()
        val again = waitFor { app.shown<CalrerelLoginFragment>()?.takeIf { it.view != null } }
        assertEquals(null, storage.key.get())

        // Another member logs in there: the login closes, back to the tickets screen with theirs.
        server.addMember("bob@example.com", servers.ticketing.TicketingServer.Ticket("Day pass", "B1"), servers.ticketing.TicketingServer.Ticket("VIP", "B2"))
        again.binding.tieEmail.setText("bob@example.com")
        again.binding.btnSend.performClick()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(waitFor { server.outbox["bob@example.com"]?.singleOrNull() })))
        waitFor { app.shown<DrareNoFragment>()?.takeIf { it.view != null && app.shown<CalrerelLoginFragment>() == null && it.listAdapter.itemCount == 2 } }
        assertEquals(listOf("B1", "B2"), storage.tickets.get().map { it.code })
    }
}
