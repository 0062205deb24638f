package com.allevan.lorroren.multiproject

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.floridasupercon.R
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import content.manager.ContentManager
import context.GlobalContextHolder
import java.io.File
import java.nio.file.Files
import localization.LocalizationService
import localization.localize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import servers.core.CoreServer
import theme.ThemeStore

/**
 * From the start: the "projects" route link opens the project switcher with the bundled projects,
 * the current one checked; picking the other one and confirming brings its content from its
 * content server (the core stand-in) and the app runs on it. A project whose server has no content
 * gives an alert, and the app stays on its project.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectSwitchingTest {
    @Test
    fun pickingAnotherProjectSwitchesTheAppToItsContent() {
        CoreServer(8480).start().use { server ->
            val winter = Files.createTempDirectory("winter").toFile()
            File("src/main/content/initial-content").copyRecursively(winter)
            File(winter, "localization/en.json").apply { writeText(readText().replace("\"Home\"", "\"Winter\"")) }
            server.publish("floridasupercon-winter", 1, 1, winter)
            val list = openSwitcher()
            val rows = (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
            assertEquals(listOf("Florida Supercon", "Florida Supercon Winter"), rows.map { it.text.toString() })
            assertTrue(rows[0].isChecked)

            rows[1].performClick()
            continueButton(list).performClick()
            val strings = GlobalContextHolder.resolve<LocalizationService>()
            waitFor { GlobalContextHolder.resolve<ContentManager>().latest()?.takeIf { it.project == "floridasupercon-winter" && strings.localize("tabBar.home") == "Winter" } }
        }
    }

    @Test
    fun aProjectWithoutContentShowsAnErrorAndStaysOnTheCurrentOne() {
        CoreServer(8480).start().use {
            val list = openSwitcher()
            list.getChildAt(1).performClick()
            continueButton(list).performClick()
            assertFalse(continueButton(list).isEnabled)

            val alert = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
            assertEquals("An error occurred", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { continueButton(list).takeIf { it.isEnabled } }
            assertEquals("floridasupercon", GlobalContextHolder.resolve<ContentManager>().latest()?.project)
        }
    }

    private fun openSwitcher(): RecyclerView {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://projects"))).setup().get()
        return waitFor { find(activity.supportFragmentManager) }
    }

    private fun continueButton(list: RecyclerView): View = (list.parent as View).findViewById(R.id.bMultiNorriTiaContinue)!!

    private fun find(manager: FragmentManager): RecyclerView? = manager.fragments.firstNotNullOfOrNull { fragment: Fragment ->
        fragment.view?.findViewById<RecyclerView>(R.id.rvMultiNorriTia)?.takeIf { it.childCount > 1 } ?: find(fragment.childFragmentManager)
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not shown")
    }
}
