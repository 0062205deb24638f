/*
 * Drives the account-deletion feature end to end under Robolectric against a running
 * PelvaliaServer. Each test registers an attendee through the server's register endpoint and hands
 * the answer to RegistrationManager. It then opens the feature with the server's delete URL,
 * clicks its button and waits for the view model to settle on SUCCESS or ERROR. The tests then
 * compare the server's accounts map, the stored registration flag and token, the cached badges and
 * the screen's texts.
 */
package com.allevan.pelvalia.account

import app.accountdeletion.AccountDeletionFragment
import app.badges.data.Badge
import app.badges.data.BadgeLocalDataSource
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import context.GlobalContextHolder
import deletion.AccountDeletionViewModel.Step
import kotlinx.coroutines.runBlocking
import manager.RegistrationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.core.CoreServer
import servers.pelvalia.PelvaliaServer

/**
 * "Pelvalia.AccountDeletion" from its key, for an attendee registered at the stand-in: confirming
 * deletes the account there and forgets it here; a refused deletion keeps it and offers a retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AccountDeletionFeatureTest {
    /**
     * A getter rather than a stored value, so each read resolves the storage from the current
     * global context instead of keeping one captured when the test object was built.
     */
    private val storage get() = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()

    /**
     * Finishes registration as the web page would: configure points the registration settings at
     * this server, and the raw JSON answer from api/register becomes the data of an
     * attendeeAuthenticated message. runBlocking makes complete finish before the test goes on.
     */
    private fun PelvaliaServer.register(email: String) = runBlocking {
        configure()
        val answer = java.net.URL("${baseUrl}api/register").openConnection().run {
            doOutput = true
            getOutputStream().write("""{"firstName":"Ada","email":"$email"}""".toByteArray())
            getInputStream().readBytes().decodeToString()
        }
        // Stops the test at once if the app rejects the answer, so later assertions never run
        // against an unregistered device.
        assertTrue(GlobalContextHolder.resolve<RegistrationManager>().complete("""{"type":"attendeeAuthenticated","data":$answer}"""))
    }

    /**
     * Opens the feature with this server's delete endpoint, taps the button, and waits up to
     * twenty seconds for either end step.
     */
    private fun confirm(server: PelvaliaServer): AccountDeletionFragment {
        val fragment = openFeature("Pelvalia.AccountDeletion", """{"apiUrl":"${server.baseUrl}api/account/delete","analytics":{"screenName":"account_deletion"}}""") as AccountDeletionFragment
        fragment.binding.button.performClick()
        awaitTrue { fragment.viewModel.state.value.let { it == Step.SUCCESS || it == Step.ERROR } }
        // One more idle lets the main thread draw the final step into the binding's texts before
        // the caller reads them.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    // The content server stand-in answers the network probe: the attendee is fetched only online.
    fun confirmingDeletesTheAccountThereAndHere() = CoreServer(8480).start().use { PelvaliaServer().start().use { server ->
        server.register("ada@example.com")
        val badges = GlobalContextHolder.resolve<BadgeLocalDataSource>()
        // One earned badge is saved first, so the test can show that deletion empties the badge
        // cache.
        badges.saveBadges(listOf(Badge.EarnedBadge("b1", "First visit", "First visit", null)))
        val fragment = confirm(server)
        assertEquals(Step.SUCCESS, fragment.viewModel.state.value)
        assertEquals(emptyList<Badge>(), badges.getBadges())
        // The accounts map empties only if the request reached the server and was accepted.
        assertTrue(server.accounts.isEmpty())
        assertEquals(false, storage.isRegistered.get())
        assertNull(storage.authToken.get())
        assertEquals("Your account is deleted.", fragment.binding.message.text.toString())
    } }

    @Test
    fun aRefusedDeletionKeepsTheAccountAndOffersARetry() = PelvaliaServer().start().use { server ->
        server.register("ada@example.com")
        // The stored email no longer matches the account's: the server refuses.
        storage.state.set(storage.state.get().let { it.copy(attendee = it.attendee.copy(email = "someone@example.com")) })
        val fragment = confirm(server)
        assertEquals(Step.ERROR, fragment.viewModel.state.value)
        // Exactly one account stays on the server, the device stays registered, and the button now
        // reads as a retry.
        assertEquals(1, server.accounts.size)
        assertEquals(true, storage.isRegistered.get())
        assertEquals("Try again", fragment.binding.button.text.toString())
    }
}
