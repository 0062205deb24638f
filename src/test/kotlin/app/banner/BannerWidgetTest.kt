package app.banner

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.allevan.app.MainActivity
import com.allevan.lorroren.widgets.ui.WidgetCollectionFragment
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Home's banner is drawn by BannerContent inside the app's view builder: its texts are localized
 * there, the title is a heading and the button is labelled with its text.
 */
@RunWith(RobolectricTestRunner::class)
class BannerWidgetTest {

    @Test
    fun homeBannerShowsLocalizedHeadingAndLabelledButton() {
        val onboarding = theme.ThemeStore(GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nodes = waitFor {
            val home = fragments(activity.supportFragmentManager).firstOrNull { it is WidgetCollectionFragment }
            val root = (home?.view as? ComposeView)?.getChildAt(0) as? ViewRootForTest
            root?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false)?.takeIf { all -> all.any { it.text() == "Florida Supercon" } }
        }
        val title = nodes.first { it.text() == "Florida Supercon" }
        assertEquals(Unit, title.config.getOrNull(SemanticsProperties.Heading))
        assertEquals(1, nodes.count { it.text() == "Four days of comics, games and guests" })
        assertTrue(nodes.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Open") })
    }

    private fun androidx.compose.ui.semantics.SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun fragments(manager: FragmentManager): Sequence<Fragment> =
        manager.fragments.asSequence().flatMap { sequenceOf(it) + fragments(it.childFragmentManager) }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not shown")
    }
}
