/*
 * Drives MainActivity through Robolectric with different intents and checks which screen each one
 * leaves showing. Each test starts the activity through start, which keeps the ActivityController
 * so the After method can tear it down. Tests that route a second time call
 * activity.viewModel.redirect inside runBlocking and then poll the view tree with waitFor, because
 * the new screen appears asynchronously.
 */
package app.activity

import testing.waitFor
import testing.shown
import testing.completeOnboarding
import webview.WebViewFragment
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.allevan.app.MainActivity
import com.allevan.floridasupercon.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Routes of the bundled links recipe open from the start: a deep link and a notification's
 * "onTap" go through MainViewModel.redirect, the links recipe and the route navigator.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectTest {

    @Test
    fun aDeepLinkOpensItsRoute() {
        // A deep link with the app's scheme and the host "sample"; the route's screen is only
        // known to be open once waitFor finds its sampleText view.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://sample")))
        assertEquals("Sample", waitFor { activity.findViewById<TextView>(R.id.sampleText) }.text.toString())
    }

    @Test
    fun aNotificationTapOpensItsRouteAndAnUnknownLinkNothing() {
        // This intent has no action or data: the route comes from the "onTap" extra, and the
        // notification id rides along with it.
        val activity = start(Intent().putExtra("onTap", "editorial").putExtra("notification_id", "n1"))
        waitFor { activity.findViewById<WebView>(R.id.webview) }

        val unknown = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://nowhere"))
        // redirect returns false for a host that has no route in the links recipe.
        assertFalse(runBlocking { activity.viewModel.redirect(unknown) })

        // A route link with its parameters, as the app's own links carry them.
        assertTrue(runBlocking { activity.viewModel.redirect(Intent().putExtra("onTap", "schedule-item?scheduleItemId=5")) })
        waitFor { activity.findViewById<TextView>(R.id.detailTitle)?.takeIf { it.text.toString() == "Cosplay Contest" } }
    }

    @Test
    fun aPresentedRouteHasItsCloseButtonAndAPushedOneItsBackButton() {
        // completeOnboarding runs before start, so the activity is built with onboarding already
        // done.
        completeOnboarding()
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://media")))
        val close = waitFor { activity.findViewById<View>(R.id.navigateCloseButton)?.takeIf { it.isShown } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.navigateBackButton)!!.visibility)
        // Advances the main looper by one second before the tap, so work posted until then runs
        // first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        close.findViewById<View>(R.id.button)!!.performClick()
        // Closing the presented route removes its full-screen image; the block returns true only
        // once the view is gone, which ends the wait.
        waitFor { true.takeIf { activity.findViewById<View>(R.id.imageFullScreen) == null } }

        runBlocking { activity.viewModel.redirect(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://webview"))) }
        // The webview route is pushed, so its own fragment view holds a visible back button, while
        // its close button is GONE.
        val web = waitFor { activity.shown<WebViewFragment<*>>()?.view }
        waitFor { web.findViewById<View>(R.id.navigateBackButton)?.takeIf { it.isShown } }
        assertEquals(View.GONE, web.findViewById<View>(R.id.navigateCloseButton)!!.visibility)
    }

    private var controller: ActivityController<MainActivity>? = null

    /**
     * Keeps the controller in the field so finish can tear down whichever activity the test built.
     */
    private fun start(intent: Intent?): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { controller = it }.setup().get()

    @After
    fun finish() {
        // Runs the rest of the lifecycle for the started activity; when a test never called start,
        // the controller is null and nothing runs.
        controller?.pause()?.stop()?.destroy()
    }
}
