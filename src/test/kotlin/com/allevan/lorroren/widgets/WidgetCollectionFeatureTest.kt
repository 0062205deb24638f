package com.allevan.lorroren.widgets

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import context.GlobalContextHolder
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import recipe.WidgetRecipe

/**
 * In the started application, the widget collection feature resolved from its key shows the
 * widgets of the recipe instance its params name; a widget of an unknown type is left out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WidgetCollectionFeatureTest {
    @Test
    fun theFeatureFromItsKeyShowsTheWidgetsOfItsInstance() {
        val folder = Files.createTempDirectory("widgets").toFile()
        folder.resolve("config.json").writeText(
            """{"instances": {"home": {"widgets": [
                 {"key": {"name": "LorroRen.Text", "version": 1}, "params": {"text": "tabBar.home"}},
                 {"key": {"name": "LorroRen.Unknown", "version": 1}, "params": {}},
                 {"key": {"name": "LorroRen.Text", "version": 1}, "params": {"text": "Welcome"}},
                 {"key": {"name": "LorroRen.LinksCollection", "version": 1}, "params": {"title": "More", "randomize": false, "links": [
                   {"icon": {"shouldColor": true, "light": "ticket"}, "text": "Tickets", "onTap": "tickets", "weight": 1, "analytics": {"itemName": "tickets"}}]}}]}}}"""
        )
        runBlocking { GlobalContextHolder.resolve<WidgetRecipe>("recipe").load(folder) }

        val feature = GlobalContextHolder.resolve<FeatureInitializer>(WidgetsFeature.featureKey)
        val params = Json.decodeFromString<JsonElement>("""{"name": "home", "analytics": {"screenName": "home"}}""")
        val fragment = feature.createLayout(params)!!

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = findRoot(fragment.requireView())
        fun texts() = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } }
        // The widgets arrive from the store's flow; the screen is drawn again once they do.
        val deadline = System.currentTimeMillis() + 5000
        while (texts() != EXPECTED && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(EXPECTED, texts())
    }

    private fun findRoot(view: View): RootForTest =
        view as? RootForTest ?: (0 until (view as ViewGroup).childCount).firstNotNullOf {
            runCatching { findRoot(view.getChildAt(it)) }.getOrNull()
        }

    private companion object {
        val EXPECTED = listOf("Home", "Welcome", "More", "Tickets")
    }
}
