/*
 * Starts the app on its default route and reads the Compose semantics of the home
 * WidgetCollectionFragment to check the banner's texts and accessibility.
 */
package app.banner

import testing.semanticsNodes
import testing.fragments
import testing.startApp
import testing.waitFor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.allevan.lorroren.widgets.ui.WidgetCollectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home's banner is drawn by BannerContent inside the app's view builder: its texts are localized
 * there, the title is a heading and the button is labelled with its text.
 */
@RunWith(RobolectricTestRunner::class)
class BannerWidgetTest {

    @Test
    fun homeBannerShowsLocalizedHeadingAndLabelledButton() {
        val activity = startApp()
        // The block yields null until the home fragment exists, its view is a ComposeView and its
        // semantics hold the banner title, so waitFor keeps retrying until then.
        val nodes = waitFor {
            val home = activity.fragments().firstOrNull { it is WidgetCollectionFragment }
            (home?.view as? ComposeView)?.semanticsNodes()?.takeIf { all -> all.any { it.text() == "Florida Supercon" } }
        }
        val title = nodes.first { it.text() == "Florida Supercon" }
        // Heading is a Unit-valued property, so Unit means the title is marked as a heading, and
        // null would mean it is not.
        assertEquals(Unit, title.config.getOrNull(SemanticsProperties.Heading))
        assertEquals(1, nodes.count { it.text() == "Four days of comics, games and guests" })
        // ContentDescription is a list of strings; the button's single label is "Open".
        assertTrue(nodes.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Open") })
    }

    /**
     * Joins the node's Text strings with the default ", " separator, so a node with one text gives
     * that text alone and a node with none gives null.
     */
    private fun androidx.compose.ui.semantics.SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
}
