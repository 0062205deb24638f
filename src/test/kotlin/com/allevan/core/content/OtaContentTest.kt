package com.allevan.core.content

import testing.waitFor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.allevan.app.MainActivity
import content.manager.ContentManager
import context.GlobalContextHolder
import allevan.draftcontent.DraftContentManager
import com.allevan.core.content.ota.OTAContent
import java.io.File
import kotlinx.coroutines.runBlocking
import localization.LocalizationService
import localization.localize
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servers.core.CoreServer

/**
 * Content over the air from the start: the run configuration points the app at the core-server
 * stand-in (port 8480), the Core recipe of the bundled content names the OTA project. The app shows
 * the bundled version 1; once the stand-in is handed version 2, a resume applies it and its texts
 * replace version 1's; a further resume does not download version 2 again. A broken package
 * afterwards keeps version 2. A draft passcode brings the draft content that the stand-in holds for
 * it with the draft banner, and clearing it goes back to the published content.
 */
@RunWith(RobolectricTestRunner::class)
class OtaContentTest {

    @Test
    fun aResumeAppliesNewerContentAndABrokenPackageKeepsTheCurrentOne() {
        CoreServer(8480).start().use { server ->
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val contentManager = GlobalContextHolder.resolve<ContentManager>()
            val strings = GlobalContextHolder.resolve<LocalizationService>()
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 1 && strings.localize("tabBar.home") == "Home" } }

            val version2 = Files.createTempDirectory("content-2").toFile()
            File("src/main/content/initial-content").copyRecursively(version2)
            File(version2, "localization/en.json").apply { writeText(readText().replace("\"Home\"", "\"Start\"")) }
            server.publish("floridasupercon", 2, 1, version2)
            controller.pause().resume()
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 2 && strings.localize("tabBar.home") == "Start" } }
            // A check that offers the version held: no second download of it (asserted at the end).
            val checks = server.requests.size
            controller.pause().resume()
            waitFor(60) { server.requests.drop(checks).firstOrNull { it.startsWith("GET /ota/floridasupercon/content?") } }
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

            server.publish("floridasupercon", 3, 1, File.createTempFile("broken", ".zip").apply { writeText("not a zip") })
            controller.pause().resume()
            waitFor(60) { server.requests.firstOrNull { it.startsWith("GET /ota/floridasupercon/content/3") } }
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
            assertEquals(2, contentManager.latest()?.version)
            assertEquals("Start", strings.localize("tabBar.home"))
            assertEquals(1, server.requests.count { it.startsWith("GET /ota/floridasupercon/content/2") })
        }
    }

    @Test
    @Config(qualifiers = "fr")
    fun onAFrenchDeviceAnUpdateBringingFrenchShowsItsWords() {
        CoreServer(8480).start().use { server ->
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val contentManager = GlobalContextHolder.resolve<ContentManager>()
            val strings = GlobalContextHolder.resolve<LocalizationService>()
            // The bundled content has English only, the default locale that a French device falls back to.
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 1 && strings.localize("tabBar.home") == "Home" } }

            val version2 = Files.createTempDirectory("content-fr").toFile()
            File("src/main/content/initial-content").copyRecursively(version2)
            File(version2, "localization/fr.json").writeText(File(version2, "localization/en.json").readText().replace("\"Home\"", "\"Accueil\""))
            File(version2, "localization/config.json").writeText("""{"defaultLocale": "en", "locales": ["en", "fr"]}""")
            server.publish("floridasupercon", 2, 1, version2)
            controller.pause().resume()
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 2 && strings.localize("tabBar.home") == "Accueil" } }
        }
    }

    @Test
    fun aDraftPasscodeBringsDraftContentAndLeavingDraftModeGoesBack() {
        CoreServer(8480).start().use { server ->
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val contentManager = GlobalContextHolder.resolve<ContentManager>()
            val strings = GlobalContextHolder.resolve<LocalizationService>()
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 1 } }
            val draft = Files.createTempDirectory("draft").toFile()
            File("src/main/content/initial-content").copyRecursively(draft)
            File(draft, "localization/en.json").apply { writeText(readText().replace("\"Home\"", "\"Preview\"")) }
            server.publish("floridasupercon", 2, 1, draft, draftPasscode = "1234")

            val drafts = GlobalContextHolder.resolve<DraftContentManager>()
            runBlocking { drafts.setPasscode("1234") }
            assertEquals("1234", server.draftPasscodes["floridasupercon"])
            waitFor(60) { contentManager.latest()?.takeIf { it.type == OTAContent.Type.Draft && strings.localize("tabBar.home") == "Preview" } }
            // The overlay (AppOverlay) shows the draft banner while the passcode is set.
            waitFor(60) { texts(activity.getComposeView()).firstOrNull { it == "Draft content" } }

            drafts.clearPasscode()
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 1 && strings.localize("tabBar.home") == "Home" } }
            waitFor(60) { texts(activity.getComposeView()).takeIf { "Draft content" !in it } }
        }
    }

    private fun texts(view: ComposeView): List<String> {
        val root = view.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        val into = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { into.add(it.text) }
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return into
    }
}
