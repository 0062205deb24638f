/*
 * Launches the app through the "my-activities" route and reads the ListLayout it shows in three
 * cases: with one favourite, with none, and with a route whose favourites config carries its own
 * empty page. The shared helpers startApp, shown, fragments and waitFor drive the activity and
 * poll until a view is ready.
 */
package com.allevan.event.activity

import testing.shown
import testing.startApp
import testing.waitFor
import android.view.View
import android.widget.TextView
import com.allevan.floridasupercon.R
import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import context.GlobalContextHolder
import listlayout.ListLayout
import org.junit.Assert.assertEquals
import app.dialogs.RouteNavigator
import com.allevan.lorroren.navigation.route.Route
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import testing.fragments
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the "my-activities" route link opens "Event.ActivitiesList" version 2, which
 * lists the bundled activities that are in My Activities, or its empty page.
 */
@RunWith(RobolectricTestRunner::class)
class MyActivitiesListTest {
    @Test
    fun myActivitiesListsTheActivitiesAdded() {
        // Activity 3 is favoured before launch, so the list the route shows should already hold
        // it.
        GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities").addFavorite(object : ItemIdProvider<Long> { override val itemId = 3L })
        val activity = startApp("my-activities")
        val list = waitFor { activity.shown<ListLayout>()?.takeIf { it.view != null } }
        // Polled until non-empty, because items can arrive after the view exists. Only "Cosplay
        // Contest" is expected.
        assertEquals(listOf("Cosplay Contest"), waitFor { list.adapter.items.map { it.title }.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun withNothingInMyActivitiesItsEmptyPageSaysHowToAddOne() {
        val activity = startApp("my-activities")
        // The empty view counts only once it is VISIBLE. With nothing favoured, it shows the
        // route's own empty page.
        val empty = waitFor { activity.shown<ListLayout>()?.view?.findViewById<View>(R.id.emptyView)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Tap the star of an activity to keep it here.", empty.findViewById<TextView>(R.id.emptyViewSubtitle)!!.text.toString())
    }

    /** A list whose favourites give their own empty page shows it in its favourites mode (the route's page stands for every other empty list). */
    @Test
    fun inItsFavouritesModeTheEmptyPageIsTheFavouritesOwn() {
        val first = waitFor { startApp("my-activities").shown<ListLayout>()?.takeIf { it.view != null } }
        // Reads the bundled links config from the source tree, relative to the working directory,
        // and serialises the "my-activities" route in compact form. The replace matches only that
        // compact text, and it leaves the route unchanged if its favoriteConfig holds anything
        // else.
        val route = Json.parseToJsonElement(java.io.File("src/main/content/initial-content/links/config.json").readText()).jsonObject["routeLinks"]!!.jsonObject["my-activities"].toString()
            .replace("""favoriteConfig":{"favoritesByDefault":true}""", """favoriteConfig":{"favoritesByDefault":true,"emptyPage":{"title":"links.myActivities","subtitle":"list.empty.myActivities","imageName":"placeholder"}}""")
        // The route is opened from the first list, so a second ListLayout appears among the
        // activity's fragments.
        GlobalContextHolder.resolve<RouteNavigator>().openRoute(GlobalContextHolder.resolve<Json>().decodeFromString(Route.serializer(), route), first)
        // Skips the first list by identity and waits for another list whose empty view is shown.
        val empty = waitFor { first.requireActivity().fragments().firstNotNullOfOrNull { (it as? ListLayout)?.takeIf { l -> l !== first }?.view?.findViewById<View>(R.id.emptyView)?.takeIf { v -> v.visibility == View.VISIBLE } } }
        assertEquals("My Activities", empty.findViewById<TextView>(R.id.emptyViewTitle)!!.text.toString())
    }

}
