/*
 * Waits until the location source has locations, then builds the "main-stage" detail fragment
 * through the feature initializer from JSON params. It hosts that fragment in a bare
 * FragmentActivity and polls the Compose texts of the fragment's widget collection. The last
 * waitFor is the test's only check; there is no assert.
 */
package com.allevan.maps

import testing.composeTexts
import testing.waitFor
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import app.locationdetail.ui.LocationDetailFragment
import com.allevan.maps.locationdetail.LocationDetailFeature
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import maps.locations.LocationSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A location of the bundled maps recipe with a bottom widget collection shows its widgets below
 * the detail, in the RecyclerView widget collection.
 */
@RunWith(RobolectricTestRunner::class)
class LocationDetailWidgetsTest {



    @Test
    fun theLocationsBottomWidgetCollectionShowsItsWidgets() {
        // The source can still be empty when the test begins, so it is polled before the detail is
        // built for a location id it must contain.
        waitFor { GlobalContextHolder.resolve<LocationSource>().getLocations().takeIf { it.isNotEmpty() } }
        val params = Json.parseToJsonElement("""{"locationId": "main-stage", "analytics": {"screenName": "location"}}""")
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(LocationDetailFeature.locationDetailFeatureKey)
            .createLayout(params) as LocationDetailFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its binding exists when the widget
        // collection is read on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The widgets can fill in after the fragment is shown, so the texts are re-read until the
        // closing-concert line appears among them.
        waitFor { composeTexts(fragment.binding.widgetCollection).takeIf { "Tonight: the closing concert at 8 pm." in it } }
    }
}
