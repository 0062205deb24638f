package com.allevan.lorroren.list

import testing.composeTexts
import testing.semanticsNodes
import testing.shown
import testing.trackedEvents
import testing.startApp
import testing.waitFor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.descendants
import androidx.compose.ui.semantics.getOrNull
import com.allevan.lorroren.rootview.RootViewStore
import listlayout.ListLayout
import app.locationdetail.ui.LocationDetailFragment
import app.account.UnregisteredAccountWidget
import account.registration.ui.RegistrationFragment
import app.listing2.ListItems
import org.junit.Assert.assertTrue
import androidx.compose.ui.semantics.SemanticsActions
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import app.dialogs.RouteNavigator
import app.tabs.items.EventName
import com.allevan.lorroren.navigation.route.Route
import testing.fragments
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCell
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start, a list shows its widget cells between its items ("locations"), and its empty
 * page's widget collection ("my-locations" with no location added), both text widgets of the
 * bundled links recipe.
 */
@RunWith(RobolectricTestRunner::class)
class ListWidgetsTest {

    @Test
    fun aListShowsItsWidgetCellsBetweenItsItems() {
        val list = start("locations")
        val rows = waitFor { list.adapter.currentList.takeIf { it.size > 1 } }
        assertTrue(rows[0] is ListItems.ListItem)
        assertTrue(rows[1] is ListLayout.ItemsAdapter.Cell)
        waitFor { composeTexts(list.getViewBinding().recyclerView).takeIf { "Tip: add the places you like to My Locations from their page." in it } }
    }

    @Test
    fun anEmptyListShowsItsEmptyPagesWidgets() {
        val tracked = trackedEvents()
        val list = start("my-locations")
        waitFor { composeTexts(list.getViewBinding().emptyViewWidgets).takeIf { "Open a location and tap \"Add to my locations\" to keep it here." in it } }
        // Its screen view is tracked as showing the favourites only.
        assertTrue("$tracked", tracked.filterIsInstance<app.favorites.analytics.ScreenListEvent>().let { it.isNotEmpty() && it.all { e -> e.favoritesOnly } })
    }

    /**
     * A tap on a widget of a list's widget cell is tracked under the list's screen name, as the location detail's and the empty page's widgets are.
     * A widget's route link may carry its params as a query (a countdown's and a links row's open the location they name).
     * A links widget last in the cell shows (its links drawn from the first frame); the widgets after an unregistered account widget (a View) show, and its button opens its route.
     */
    @Test
    fun aWidgetCellsTapIsTrackedUnderTheListsScreenName() {
        val tracked = trackedEvents()
        val first = start("locations")
        // The bundled "locations" route, its cell's text widget an unregistered account widget, a countdown and a links row that open a location detail
        val locations = Json.parseToJsonElement(java.io.File("src/main/content/initial-content/links/config.json").readText())
            .jsonObject["routeLinks"]!!.jsonObject["locations"].toString().replace(
                """{"key":{"name":"LorroRen.Text","version":1},"params":{"text":"list.locationsTip"}}""",
                """{"key":{"name":"LorroRen.UnregisteredAccount","version":1},"params":{"description":"home.unregistered.description","button":{"title":"home.unregistered.button","onTap":{"routeLink":"registration","analytics":{"itemName":"register"}}}}},""" +
                """{"key":{"name":"LorroRen.Countdown","version":1},"params":{"title":"list.locationsTip","date":"2030-05-01T09:00:00Z","endedText":"home.countdown.ended","onTapRouteLink":"locationDetail?locationId=main-stage","analytics":{"itemName":"tip"}}},""" +
                """{"key":{"name":"LorroRen.LinksCollection","version":1},"params":{"randomize":false,"links":[{"icon":{"shouldColor":false,"light":"link"},"text":"links.locations","onTap":"locationDetail?locationId=food-court","weight":1,"analytics":{"itemName":"food"}}]}}""")
        GlobalContextHolder.resolve<RouteNavigator>().openRoute(GlobalContextHolder.resolve<Json>().decodeFromString(Route.serializer(), locations), first)
        val list = waitFor { first.requireActivity().fragments().firstOrNull { it is ListLayout && it !== first && it.view != null } as ListLayout? }
        val taps = waitFor { composeViews(list.getViewBinding().recyclerView, false).flatMap { view ->
            view.semanticsNodes()
        }.mapNotNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }.takeIf { it.size == 2 } }
        // The unregistered account widget's button (a View in the cell) opens the registration.
        waitFor { list.getViewBinding().recyclerView.descendants.filterIsInstance<UnregisteredAccountWidget>().firstOrNull() }.binding.button.performClick()
        waitFor { first.requireActivity().shown<RegistrationFragment>() }
        taps.zip(listOf("main-stage", "food-court")).forEach { (tap, location) ->
            tap()
            waitFor<Any> { first.requireActivity().fragments().firstOrNull { it is LocationDetailFragment && it.layoutData.locationId == location } }
        }
        val event = WidgetEventAnalytics(EventName("widget_collection/widget_tap"), WidgetAnalyticsParams.buildParams("countdown_widget", "tip", "locations", null))
        assertTrue("$tracked", event in tracked)
        assertTrue("$tracked", WidgetEventAnalytics(EventName("widget_collection/widget_tap"), WidgetAnalyticsParams.buildParams("unregistered_account_widget", "register", "locations", null)) in tracked)
    }

    /** The compose views inside the list's widget cells. */
    private fun composeViews(view: View, inCell: Boolean): List<ComposeView> = when (view) {
        is ComposeView -> if (inCell) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it), inCell || view is WidgetCollectionCell) }
        else -> emptyList()
    }

    private fun start(link: String): ListLayout {
        RootViewStore().clearCurrentRoot()
        val activity = startApp(link)
        return waitFor { activity.shown<ListLayout>()?.takeIf { it.view != null } }
    }


}
