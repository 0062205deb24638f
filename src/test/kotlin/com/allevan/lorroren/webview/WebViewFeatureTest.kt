/*
 * Builds the web view feature's fragment from JSON params through the initializer that
 * GlobalContextHolder resolves for key "LorroRen.WebView" version 1, and hosts it with
 * WebViewTestHost. It then reads the URL from the Robolectric shadow of the web view, and the
 * intent started when the fragment's view model opens a downloaded file. Nothing here fills
 * GlobalContextHolder, so the test relies on the started application having registered the
 * feature.
 */
package com.allevan.lorroren.webview

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app starts; the web view feature, created from its key with params, loads its URL.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WebViewFeatureTest {

    @Test
    fun theWebViewFeatureLoadsItsUrl() {
        val params = Json.parseToJsonElement(
            """{"url":"https://example.org/schedule","newWindowMode":"push","analytics":{"screenName":"Schedule"}}"""
        )
        val initializer = GlobalContextHolder.resolve<FeatureInitializer>(FeatureKey("LorroRen.WebView", 1))
        // createLayout can return null; the non-null assertion turns that into an immediate
        // failure here instead of a later one.
        val fragment = initializer.createLayout(params)!!

        // show commits the fragment at once and idles the main looper, so requireView below has a
        // view and the web view's load has already run.
        WebViewTestHost.show(fragment)

        val webView = fragment.requireView().findViewById<WebView>(R.id.webview)
        assertEquals("https://example.org/schedule", shadowOf(webView).lastLoadedUrl)

        // A finished PDF download (DownloadManager's file URI) opens in a viewer through the app's FileProvider.
        val pdf = android.net.Uri.fromFile(java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/map.pdf"))
        (fragment as webview.WebViewFragment<*>).viewModel.openFile(fragment.requireContext(), pdf, "application/pdf")
        // nextStartedActivity takes the intent from the shadow's queue of started activities; only
        // the data's scheme is compared, so the authority and path are not checked.
        assertEquals("content", shadowOf(fragment.requireActivity()).nextStartedActivity.data?.scheme)
    }
}
