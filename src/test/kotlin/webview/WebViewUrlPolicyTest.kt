/*
 * Checks SafeWebView's rewriting of the URLs it loads, ExternalLinkWebViewClient starting another
 * app for a page, and how WebViewData decodes its new-window mode. The URL checks read
 * Robolectric's shadow lastLoadedUrl, and the handoff check reads the next activity started by a
 * real activity. The tests share no state, and each one builds its own views.
 */
package webview

import android.content.Intent
import android.webkit.WebView
import com.allevan.lorroren.webview.data.WebViewData
import com.allevan.lorroren.webview.data.WebViewNewWindowMode
import com.allevan.lorroren.webview.ui.SafeWebView
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WebViewUrlPolicyTest {

    @Test
    fun safeWebViewLoadsPlainHttpOverHttps() {
        val webView = SafeWebView(RuntimeEnvironment.getApplication(), null)

        // Only the scheme is changed, and the host and path are kept.
        webView.loadUrl("http://example.org/schedule")
        assertEquals("https://example.org/schedule", shadowOf(webView).lastLoadedUrl)

        // A URL that is already https is loaded unchanged.
        webView.loadUrl("https://example.org/map")
        assertEquals("https://example.org/map", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun safeWebViewKeepsAnAddressInTheQuery() {
        val webView = SafeWebView(RuntimeEnvironment.getApplication(), null)

        // Only the leading scheme counts, so the http address inside the "next" parameter is left
        // as it is.
        webView.loadUrl("https://example.org/login?next=http://example.org/home")
        assertEquals("https://example.org/login?next=http://example.org/home", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun externalLinkClientHandsThePageToAnotherApp() {
        // A real activity, so its shadow records the intent that the client starts.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val webView = WebView(activity)

        // Calling onPageStarted alone is enough to start the view intent for the URL.
        ExternalLinkWebViewClient(webView).onPageStarted(webView, "https://tickets.example.org/buy", null)

        // If no activity was started this is null, and the next line fails.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://tickets.example.org/buy", started.dataString)
    }

    @Test
    fun newWindowModeIsReadFromItsJsonName() {
        // Plain Json fails on unknown keys, so every key in both strings must belong to
        // WebViewData.
        val json = Json
        val present = json.decodeFromString(
            WebViewData.serializer(),
            """{"url":"https://example.org","newWindowMode":"present","analytics":{"screenName":"Info"}}"""
        )
        // The JSON name "present" decodes to Present.
        assertEquals(WebViewNewWindowMode.Present, present.newWindowMode)
        assertEquals("Info", present.analytics.screenName)

        val plain = json.decodeFromString(
            WebViewData.serializer(),
            """{"url":"https://example.org","analytics":{"screenName":"Info"}}"""
        )
        // When the key is left out, the mode decodes to null.
        assertNull(plain.newWindowMode)
    }
}
