package com.allevan.pelvalia.pages

import android.webkit.CookieManager
import app.evribex.EvribexScreen
import com.allevan.pelvalia.account.fetchPage
import com.allevan.pelvalia.account.openFeature
import com.allevan.pelvalia.account.registerAttendee
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.pelvalia.PelvaliaServer
import testing.startApp
import testing.waitFor
import webview.WebViewFragment

/** The page the web view loaded, or (not https, as the stand-in's) handed to the browser. */
private fun openedUrl(fragment: WebViewFragment<*>): String =
    shadowOf(fragment.binding.webview).lastLoadedUrl ?: shadowOf(fragment.requireActivity()).nextStartedActivity.dataString!!

/**
 * The attendee's web pages from their keys: "Pelvalia.Evribex" fills the attendee id into its URL
 * template, "Pelvalia.Survey" sends the attendee's session cookie; the stand-in's pages then know
 * the attendee.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AttendeePagesTest {
    @Test
    fun evribexFillsTheAttendeeIntoItsUrl() = PelvaliaServer().start().use { server ->
        server.registerAttendee("Ada", "Lovelace", "ada@example.com")
        val fragment = openFeature("Pelvalia.Evribex",
            """{"url":"${server.baseUrl}pages/evribex?attendee={user/pelvalia/attendeeId}","analytics":{"screenName":"evribex"}}""") as EvribexScreen
        val url = openedUrl(fragment)
        assertEquals("${server.baseUrl}pages/evribex?attendee=${server.accounts.keys.single()}", url)
        assertTrue(fetchPage(url).contains("Ada Lovelace"))
    }

    @Test
    fun theBundledEvribexLinkFillsTheAttendeeIn() {
        GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage().attendeeId.set("a-1")
        startApp("evribex")
        // The page's address must pass the feature's URL check, or the unfilled template opens.
        val application = shadowOf(RuntimeEnvironment.getApplication())
        val url = waitFor { generateSequence { application.nextStartedActivity }.mapNotNull { it.dataString }.firstOrNull { "pages/evribex" in it } }
        assertEquals("http://127.0.0.1:8790/pages/evribex?attendee=a-1", url)
    }

    @Test
    fun surveySendsTheAttendeeSession() = PelvaliaServer().start().use { server ->
        server.registerAttendee("Ada", "Lovelace", "ada@example.com")
        val fragment = openFeature("Pelvalia.Survey",
            """{"url":"${server.baseUrl}pages/survey","analytics":{"screenName":"survey","itemId":"s1"}}""") as WebViewFragment<*>
        val url = openedUrl(fragment)
        assertEquals("${server.baseUrl}pages/survey", url)
        // The session cookie is Secure: a browser sends it to the https form of the page's address.
        val cookie = CookieManager.getInstance().getCookie(url.replace("http://", "https://"))
        assertTrue(fetchPage(url, cookie).contains("Ada Lovelace"))
        assertTrue(fetchPage(url).contains("Unknown attendee"))
    }
}
