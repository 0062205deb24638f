/*
 * Writes one HTML page into a temporary folder and loads that folder into the file store
 * registered as "recipe". It then creates the editorial page feature from its key, with params
 * naming the page, and shows the fragment in a test host. The WebView must have loaded the page's
 * file URI with file access turned on.
 */
package com.allevan.lorroren.editorial

import android.net.Uri
import android.webkit.WebView
import app.feature.initializer.FeatureInitializer
import app.storage.files.BaseFileStore
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.webview.WebViewTestHost
import context.GlobalContextHolder
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app starts and the editorial recipe loads a folder of pages; the editorial page feature,
 * created from its key, shows its local HTML file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EditorialPageFeatureTest {

    @Test
    fun theEditorialPageShowsItsLocalHtml() {
        val pages = Files.createTempDirectory("editorial").toFile()
        File(pages, "about.html").writeText("<h1>About</h1>")
        // The folder must be loaded before the feature is created, because the URL checked below
        // is the file inside this folder.
        runBlocking { GlobalContextHolder.resolve<BaseFileStore>("recipe").loadConfigurationFrom(pages) }

        val params = Json.parseToJsonElement("""{"fileName":"about.html","analytics":{"screenName":"About"}}""")
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(FeatureKey("LorroRen.EditorialPage", 1))
            .createLayout(params)!!
        WebViewTestHost.show(fragment)

        val webView = fragment.requireView().findViewById<WebView>(R.id.webview)!!
        // Uri.fromFile builds a file-scheme URI from the page's path, so this checks that the
        // exact local file was loaded.
        assertEquals(Uri.fromFile(File(pages, "about.html")).toString(), shadowOf(webView).lastLoadedUrl)
        assertEquals(true, webView.settings.allowFileAccess)
    }
}
