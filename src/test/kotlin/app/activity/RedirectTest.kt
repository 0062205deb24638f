package app.activity

import testing.waitFor
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.allevan.app.MainActivity
import com.allevan.floridasupercon.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * Routes of the bundled links recipe open from the start: a deep link and a notification's
 * "onTap" go through MainViewModel.redirect, the links recipe and the route navigator.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectTest {

    @Test
    fun aDeepLinkOpensItsRoute() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://sample")))
        assertEquals("Sample", waitFor { activity.findViewById<TextView>(R.id.sampleText) }.text.toString())
    }

    @Test
    fun aNotificationTapOpensItsRouteAndAnUnknownLinkNothing() {
        val activity = start(Intent().putExtra("onTap", "editorial").putExtra("notification_id", "n1"))
        waitFor { activity.findViewById<WebView>(R.id.webview) }

        val unknown = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://nowhere"))
        assertFalse(runBlocking { activity.viewModel.redirect(unknown) })
    }

    private var controller: ActivityController<MainActivity>? = null

    private fun start(intent: Intent?): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { controller = it }.setup().get()

    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
    }
}
