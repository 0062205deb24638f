package com.allevan.core.content

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.tabbar.screen.TabBarFragment
import com.allevan.app.MainActivity
import content.manager.ContentManager
import context.GlobalContextHolder
import java.io.File
import java.nio.file.Files
import navigation.feature.FeatureFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import servers.core.CoreServer

/**
 * Content over the air from the start: the run configuration points the app at the core-server
 * stand-in (port 8480), the Core recipe of the bundled content names the OTA project. The app shows
 * the bundled version 1; once the stand-in is handed version 2, a resume applies it and the root
 * rebuilds with its texts. A broken package afterwards keeps version 2.
 */
@RunWith(RobolectricTestRunner::class)
class OtaContentTest {

    @Test
    fun aResumeAppliesNewerContentAndABrokenPackageKeepsTheCurrentOne() {
        CoreServer(8480).start().use { server ->
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor { tabLabels(controller).takeIf { it == listOf("Home", "Map") } }

            val version2 = Files.createTempDirectory("content-2").toFile()
            File("src/main/content/initial-content").copyRecursively(version2)
            File(version2, "localization/en.json").apply { writeText(readText().replace("\"Home\"", "\"Start\"")) }
            server.publish("floridasupercon", 2, 1, version2)
            controller.pause().resume()
            waitFor { tabLabels(controller).takeIf { it == listOf("Start", "Map") } }
            val contentManager = GlobalContextHolder.resolve<ContentManager>()
            assertEquals(2, contentManager.latest()?.version)

            server.publish("floridasupercon", 3, 1, File.createTempFile("broken", ".zip").apply { writeText("not a zip") })
            controller.pause().resume()
            waitFor { server.requests.firstOrNull { it.startsWith("GET /ota/floridasupercon/content/3") } }
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
            assertEquals(2, contentManager.latest()?.version)
            assertEquals(listOf("Start", "Map"), tabLabels(controller))
        }
    }

    private fun tabLabels(controller: ActivityController<MainActivity>): List<String>? {
        val activity = controller.get()
        val tabBar = (activity.supportFragmentManager.findFragmentById(activity.getContainerId()) as? FeatureFragment)
            ?.childFragmentManager?.fragments?.firstOrNull { it is TabBarFragment } as? TabBarFragment ?: return null
        val root = (tabBar.binding.tabBar as ComposeView).getChildAt(0) as? ViewRootForTest ?: return null
        val labels = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { labels.add(it.text) }
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return labels
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not reached")
    }
}
