/*
 * Checks that a device-linking deep link, sent while the registration screen shows, makes the
 * screen load this server's link page, and that a linking code then stores the account made
 * elsewhere. The test registers an account on the server directly and asks the server for a link
 * code. It then starts the registration controller, sends a VIEW intent with the device-linking
 * URI, reads the device_session cookie the page set, and posts the code and that session to
 * api/link. The answer goes to the screen's JavaScript bridge.
 */
package com.allevan.pelvalia.account

import account.registration.ui.RegistrationFragment
import android.webkit.CookieManager
import android.content.Intent
import android.net.Uri
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import context.GlobalContextHolder
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.pelvalia.PelvaliaServer
import testing.shown
import testing.startController
import testing.waitFor

/**
 * The "device-linking" route link ("Pelvalia.DeviceLinking") while the registration screen shows:
 * the screen loads the linking page, and the code typed there links this device to the account
 * made on another device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeviceLinkingCommandTest {
    /**
     * doOutput makes the connection send the body as a POST. The whole response comes back as a
     * string; an error status makes getInputStream throw.
     */
    private fun post(url: String, body: String) = URL(url).openConnection().run {
        doOutput = true
        getOutputStream().write(body.toByteArray())
        getInputStream().readBytes().decodeToString()
    }

    @Test
    fun theLinkingCodeLinksThisDeviceToTheAccount() = PelvaliaServer(8790).start().use { server ->
        server.configure()
        post("${server.baseUrl}api/register", """{"firstName":"Ada","email":"ada@example.com"}""")
        // At this point the account exists only on the server; single() fails unless registration
        // made exactly one.
        val account = server.accounts.values.single()
        // The code is bound to this attendee id; the device later trades it for the account.
        val code = server.newLinkCode(account.attendeeId)

        // The device-linking link (the port that the bundled content names) while the registration screen shows.
        val app = startController("registration")
        val fragment = waitFor { app.get().shown<RegistrationFragment>()?.takeIf { it.view != null } }
        val webView = shadowOf(fragment.binding.webView)
        // The registration page must have loaded first, so the link reaches a screen that is
        // already showing.
        assertTrue(awaitTrue { webView.lastLoadedUrl?.contains("/registration?") == true })
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://device-linking")))
        // Only the prefix is checked, so any query string is accepted; the port here must agree
        // with the one the server was started on.
        assertTrue(awaitTrue { webView.lastLoadedUrl?.startsWith("http://localhost:8790/link?") == true })

        // The cookie string is cut between "device_session=" and the next semicolon; the server
        // binds that session to the account at api/link.
        val session = CookieManager.getInstance().getCookie(webView.lastLoadedUrl).substringAfter("device_session=").substringBefore(";")
        val answer = post("${server.baseUrl}api/link", """{"code":"$code","deviceSession":"$session"}""")
        (webView.getJavascriptInterface(RegistrationFragment.BRIDGE) as app.modules.RegistrationBridge)
            .postMessage("""{"type":"attendeeAuthenticated","data":$answer}""")

        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        // The wait covers the bridge's work on the main looper. The stored id and token must then
        // equal the account's, and the session must be among its device sessions.
        assertTrue(awaitTrue { storage.isRegistered.get() })
        assertEquals(account.attendeeId, storage.attendeeId.get())
        assertEquals(account.authToken, storage.authToken.get())
        assertTrue(session in account.deviceSessions)
    }
}
