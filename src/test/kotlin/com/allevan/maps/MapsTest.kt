/*
 * Checks the bundled maps recipe's locations through the services the started application
 * registers in GlobalContextHolder. The first test follows "main-stage" through the location
 * source, the search provider, the detail fragment, the my-locations condition and a my-locations
 * counter. Each click on the detail's button toggles membership, and the test ends by removing the
 * location again. The second test checks which locations and in what order the source's
 * applyPredicate gives back, and ends by setting every location's order to null in the shared
 * configuration store.
 */
package com.allevan.maps

import testing.waitFor
import androidx.fragment.app.FragmentActivity
import app.conditions2.ConditionEvaluator
import app.feature.initializer.FeatureInitializer
import app.locationdetail.ui.LocationDetailFragment
import app.search3.SearchProvider
import com.allevan.lorroren.counter.Counter
import com.allevan.maps.common.IsInMyLocationsCondition
import com.allevan.maps.locationdetail.LocationDetailFeature
import com.allevan.maps.searchProvider.LocationsSearchProvider
import context.GlobalContextHolder
import counters.CounterFactory
import com.allevan.lorroren.filtering.FilteringPredicate
import com.allevan.lorroren.filtering.FilteringPredicate.Filter
import com.allevan.lorroren.filtering.FilteringPredicate.Logic
import com.allevan.lorroren.filtering.FilteringPredicate.Not
import com.allevan.lorroren.filtering.FilteringPredicate.Operator
import com.allevan.lorroren.filtering.FilteringPredicate.Tag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import maps.locations.LocationSource
import mylocations.MyLocationsCounters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The started app (KibaApplication from the manifest) applies the bundled maps recipe: its
 * locations reach the location source, the search, the location detail and "my locations".
 */
@RunWith(RobolectricTestRunner::class)
class MapsTest {


    private fun json(text: String) = Json.parseToJsonElement(text)

    @Test
    fun theBundledLocationsOpenInTheDetailWhichAddsThemToMyLocations() {
        // The source can be empty at first, so it is polled until locations arrive; their ids come
        // in the order main-stage, exhibit-hall, food-court.
        val locations = waitFor { GlobalContextHolder.resolve<LocationSource>().getLocations().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("main-stage", "exhibit-hall", "food-court"), locations.map { it.id })

        // search(null) runs with no query, and "Exhibit Hall" must be among some result's matches.
        val search = GlobalContextHolder.resolve<SearchProvider>(LocationsSearchProvider.key).search(null)
        assertTrue(search.any { "Exhibit Hall" in it.matches })

        val params = json("""{"locationId": "main-stage", "analytics": {"screenName": "location"}}""")
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(LocationDetailFeature.locationDetailFeatureKey)
            .createLayout(params) as LocationDetailFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("Main Stage", fragment.binding.header.text.toString())
        assertEquals("Hall A, Level 1", fragment.binding.address.text.toString())

        // The condition evaluator is resolved by its key and judges JSON naming a location id,
        // here before any click, so it must be false.
        val isMine = GlobalContextHolder.resolve<ConditionEvaluator>(IsInMyLocationsCondition.myLocationsConditionKey)
        val condition = json("""{"locationId": "main-stage"}""")
        assertFalse(isMine.check(condition))

        val button = fragment.binding.myLocationButton
        // The click is made only once the label reads "Add", so it adds rather than removes.
        waitFor { button.text.toString().takeIf { it == "Add to my locations" } }
        button.performClick()
        // This is asserted right after the click with no wait, so the condition must see the
        // addition by the time performClick returns. The label, by contrast, is polled.
        assertTrue(isMine.check(condition))
        waitFor { button.text.toString().takeIf { it == "Remove from my locations" } }

        // The counter counts my locations that match the predicate "TAG stage". main-stage is the
        // only one added and carries the stage tag (the next test shows this), so the count is 1.
        val counter = GlobalContextHolder.resolve<Counter<*>>(MyLocationsCounters.key, json("""{"predicate": "TAG stage"}"""))
        assertEquals(1, runBlocking { (counter.load() as CounterFactory.Count).count })

        // A second click removes the location, and the condition is again checked without waiting.
        button.performClick()
        assertFalse(isMine.check(condition))
    }

    @Test
    fun aPredicateKeepsTheLocationsOfItsTagsInTheirOrderWithoutOrderFirst() {
        val source = waitFor { GlobalContextHolder.resolve<LocationSource>().takeIf { it.getLocations().isNotEmpty() } }
        // Each call collects only the first emission of the predicate's flow and maps it to ids.
        fun ids(predicate: FilteringPredicate) = runBlocking { source.applyPredicate(predicate).first().map { it.id } }

        // applyPredicate's order differs from getLocations': food-court comes before main-stage
        // here, although main-stage comes first in the source's list.
        assertEquals(listOf("food-court", "main-stage"), ids(Logic(Tag("stage"), Operator.OR, Tag("food"))))
        // Not(Tag("stage")) drops main-stage and keeps the other two, in the same food-court-first
        // order.
        assertEquals(listOf("food-court", "exhibit-hall"), ids(Not(Tag("stage"))))
        // A filter the locations do not know (favourites are applied by the favourites manager) keeps them all.
        assertEquals(listOf("exhibit-hall"), ids(Logic(Filter("favorites"), Operator.AND, Tag("hall"))))
        // With the unknown filter alone, all three come back: food-court, main-stage,
        // exhibit-hall.
        assertEquals(listOf("food-court", "main-stage", "exhibit-hall"), ids(Filter("favorites")))
        // Among equal orders (here none at all) they go by name.
        val store = GlobalContextHolder.resolve<com.allevan.maps.recipe.MapsConfigurationStore>()
        // Every location is copied with order set to null. The !! calls rely on the config and its
        // locations being loaded, which the wait at the top of the test ensures.
        store.config.value = store.config.value!!.let { it.copy(locations = it.locations!!.mapValues { (_, location) -> location.copy(order = null) }) }
        // With no orders, the three come back sorted by name: Exhibit Hall, then food-court, then
        // Main Stage.
        assertEquals(listOf("exhibit-hall", "food-court", "main-stage"), ids(Filter("favorites")))
    }
}
