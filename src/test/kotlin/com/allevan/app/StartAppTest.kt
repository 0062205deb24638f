package com.allevan.app

import testing.semanticsNodes
import testing.startApp
import testing.waitFor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.tabbar.screen.TabBarFragment
import com.allevan.lorroren.rootview.RootViewStore
import navigation.feature.FeatureFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app starts as StartApp starts it: KibaApplication from the manifest, then MainActivity, whose
 * root is the tab bar of the bundled root configuration.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun theRootScreenIsTheTabBarAndATabShowsItsFeature() {
        // The bundled onboarding is done already (OnboardingStartTest goes through it).
        // The published root is process-wide: the start begins without one, as a new process does.
        RootViewStore().clearCurrentRoot()
        val activity = startApp()
        val tabBar = waitFor { activity.supportFragmentManager.findFragmentById(activity.getContainerId())
            ?.let { it as? FeatureFragment }?.childFragmentManager?.fragments?.firstOrNull { it is TabBarFragment } } as TabBarFragment

        val labels = mutableListOf<String>()
        labels(tabBar.binding.tabBar, labels)
        assertEquals(EXPECTED_TABS, labels)

        // The first tab's feature is embedded below the bar; a tap on the second embeds its own
        val first = waitFor { tabBar.childFragmentManager.findFragmentById(tabBar.binding.fragmentContainer.id) }
        val label = tabBar.binding.tabBar.semanticsNodes().first { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == EXPECTED_TABS[1] }
        generateSequence(label) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        val second = waitFor { tabBar.childFragmentManager.findFragmentById(tabBar.binding.fragmentContainer.id)?.takeIf { it !== first } }
        assertTrue(second.javaClass != first.javaClass)
    }


    private fun labels(view: ComposeView, into: MutableList<String>) {
        val root = view.getChildAt(0) as ViewRootForTest
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { into.add(it.text) }
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private companion object {
        val EXPECTED_TABS = listOf("Home", "Map")
    }
}
