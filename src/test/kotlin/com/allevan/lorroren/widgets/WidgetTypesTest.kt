package com.allevan.lorroren.widgets

import testing.semanticsNodes
import testing.fragments
import testing.trackedEvents
import testing.startApp
import app.dialogs.RouteNavigator
import testing.waitFor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import android.view.ViewGroup
import androidx.core.view.descendants
import com.allevan.lorroren.widgets.ui.header.WidgetCollectionHeaderView
import com.allevan.app.MainActivity
import com.allevan.lorroren.links.LinksConfiguration
import com.allevan.lorroren.links.LinksConfigurationStorage
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.widgets.ui.WidgetCollectionFragment
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wrapper.LayoutWrapper
import app.analytics.WidgetEventAnalytics
import app.tabs.items.EventName
import app.tabs.items.ItemKeys

/**
 * The start's Home widget collection shows its header and one widget of each type of the bundled content, on the screen background, and
 * each widget's tap opens its route (the sample screen), an ad's impression and tap tracked with its analytics id. Back from a pushed screen, Home keeps its scroll position.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTypesTest {

    /**
     * One start for all widget types: a second start in the same JVM doesn't apply the bundled
     * content again.
     */
    @Test
    fun homeShowsEveryWidgetTypeAndEachOpensItsRoute() {
        val tracked = trackedEvents()
        val home = home()
        val expected = listOf("Welcome", "Florida Supercon", "The convention floor", "Highlights", "Guests", "Programme", "Panels", "Around the show", "Cosplay", "Sponsor",
            "Doors open in", "My places", "Favourite places", "News", "Schedule out", "Trailer", "Venue map")
        runCatching { waitFor { home.texts().takeIf { it.containsAll(expected) } } }
        val texts = home.texts()
        expected.forEach { assertTrue("$it in $texts", it in texts) }
        // Home takes the colours recipe's screen background (not the theme's window colour).
        assertEquals(0xFFF0F0F0.toInt(), (home.fragment.view!!.background as? android.graphics.drawable.ColorDrawable)?.color)
        // The collection's header: its image, at its ratio, with its label as the content description.
        val header = waitFor { (home.fragment.view as ViewGroup).descendants.filterIsInstance<WidgetCollectionHeaderView>().firstOrNull { it.drawable != null && it.contentDescription != null } }
        assertEquals("Florida Supercon logo", header.contentDescription)
        assertEquals(3f, header.width / header.height.toFloat(), 0.05f)
        // The countdown's days are those left until the bundled event opens (its first schedule item's start).
        val opening = kotlinx.coroutines.runBlocking { GlobalContextHolder.resolve<app.schedule.repository.ScheduleRepository>().let { r -> r.getSchedule(r.getScheduleItemsByFilter(null).first { it.isNotEmpty() }.map { it.itemId }).first() } }.mapNotNull { it.timeSlot.startDate }.min()
        assertEquals(java.time.Duration.between(java.time.Instant.now(), opening.toInstant()).toDays().toString(), texts[texts.indexOf("Doors open in") + 1].substringBefore("d"))

        // Back from a pushed screen, Home shows its widgets where it was scrolled to.
        home.nodes().first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }.config[SemanticsActions.ScrollBy].action!!(0f, 300f)
        waitFor { home.nodes().firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) }?.takeIf { it.value() == 300f } }
        GlobalContextHolder.resolve<RouteNavigator>().openFeatureByName(home.fragment, "sample")
        waitFor { samples(home).firstOrNull { it.isResumed } }
        home.activity.onBackPressedDispatcher.onBackPressed()
        waitFor { home.nodes().firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) }?.takeIf { it.value() == 300f } }

        // The route link the widgets name, as the links recipe gives it
        val sample = JsonObject(mapOf("text" to Json.parseToJsonElement("\"home.image\""), "imageName" to Json.parseToJsonElement("\"widget_image\"")))
        GlobalContextHolder.resolve<LinksConfigurationStorage>().config.value =
            LinksConfiguration(mapOf("sample" to Route.Push(FeatureInfo(FeatureKey("LorroRen.Sample", 1), sample))), emptyMap())
        // Image (its own route), banner button, carousel image, card, grid image, ad, countdown, links row: each tap pushes
        // one sample screen. The taps are taken first, as each push takes Home's view away.
        val taps = listOf("The convention floor", "Open", "Guests", "Panels", "Cosplay", "Sponsor", "Doors open in", "Sample").associateWith { label ->
            val node = home.nodes().first { label in it.labels() }
            generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
                .config[SemanticsActions.OnClick].action!!
        }
        val seen = mutableSetOf<Fragment>()
        taps.forEach { (label, tap) ->
            tap()
            val opened = runCatching { waitFor { samples(home).firstOrNull { it !in seen } } }.getOrNull()
            assertTrue("a new sample screen after tapping $label", opened != null)
            seen += opened!!
        }
        // The ad's impression and tap are tracked with its analytics name and id.
        val ad = mapOf(ItemKeys("category") to "card_ad_widget", ItemKeys("screen_name") to "home", ItemKeys("action") to "ad", ItemKeys("label") to "ad-1")
        assertTrue("$tracked", WidgetEventAnalytics(EventName("ad_impression"), ad) in tracked)
        assertTrue("$tracked", WidgetEventAnalytics(EventName("ad_tap"), ad) in tracked)
        // A carousel image's tap is tracked as a link tap.
        assertTrue("$tracked", WidgetEventAnalytics(EventName("widget_collection/link_tap"), mapOf(ItemKeys("category") to "carousel_widget",
            ItemKeys("screen_name") to "home", ItemKeys("action") to "carousel_first")) in tracked)
        // The banner button's tap is tracked as a widget tap, under its analytics name.
        assertTrue("$tracked", WidgetEventAnalytics(EventName("widget_collection/widget_tap"), mapOf(ItemKeys("category") to "banner_widget",
            ItemKeys("screen_name") to "home", ItemKeys("action") to "banner")) in tracked)
        // The countdown's days, hours and minutes left, with no Duration method above the manifest's API 26 (toHoursPart and toMinutesPart came in API 31).
        assertEquals("2d 03:04", injection.CountdownWidgetAdapter.countdownText(java.time.Duration.parse("P2DT3H4M30S")))
        val countdown = String(injection.CountdownWidgetAdapter::class.java.getResourceAsStream("CountdownWidgetAdapter\$Companion.class")!!.readBytes(), Charsets.ISO_8859_1)
        assertTrue(listOf("toHoursPart", "toMinutesPart").none { it in countdown })
    }

    private fun samples(home: Home) = home.activity.fragments().filter { it is LayoutWrapper }.toList()

    private class Home(val activity: MainActivity, val fragment: WidgetCollectionFragment) {
        fun nodes(): List<SemanticsNode> =
            (fragment.view as? ComposeView)?.semanticsNodes().orEmpty()

        fun texts(): List<String> = nodes().flatMap { it.labels() }
    }

    private fun home(): Home {
        // The bundled onboarding is done already (OnboardingStartTest goes through it).
        val activity = startApp()
        val fragment = runCatching { waitFor { activity.fragments().firstOrNull { it is WidgetCollectionFragment } } }
            .getOrElse { throw AssertionError("No widget collection among ${activity.fragments().map { it.javaClass.simpleName }.toList()}") } as WidgetCollectionFragment
        return Home(activity, fragment)
    }


    private companion object {
        fun SemanticsNode.labels(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }
}
