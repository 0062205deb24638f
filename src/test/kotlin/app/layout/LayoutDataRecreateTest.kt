/*
 * Builds a LocationDetailFragment through its feature initializer, hosts it in a bare
 * FragmentActivity and recreates that activity, so Android makes a new fragment instance from
 * saved state.
 */
package app.layout

import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import app.locationdetail.ui.LocationDetailFragment
import com.allevan.maps.locationdetail.LocationDetailFeature
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import maps.locations.LocationSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.shown
import testing.waitFor

/**
 * A location detail recreated by Android (no data of its own) decodes its layout data from the
 * string the layout data cache keeps, and shows the same location.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutDataRecreateTest {

    @Test
    fun aRecreatedScreenShowsItsDataAgain() {
        // Waits until the location source has loaded its locations, so "main-stage" can be found.
        waitFor { GlobalContextHolder.resolve<LocationSource>().getLocations().takeIf { it.isNotEmpty() } }
        val params = Json.parseToJsonElement("""{"locationId": "main-stage", "analytics": {"screenName": "location"}}""")
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(LocationDetailFeature.locationDetailFeatureKey)
            .createLayout(params) as LocationDetailFragment
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow attaches the fragment at once, so it is part of the saved state when recreate
        // runs.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        controller.recreate()
        val recreated = waitFor { controller.get().shown<LocationDetailFragment>() }
        // assertNotSame proves this is a new instance, which has only what it restores from saved
        // state and the layout data cache.
        assertNotSame(fragment, recreated)
        assertEquals("Main Stage", recreated.binding.header.text.toString())
        assertEquals("Hall A, Level 1", recreated.binding.address.text.toString())
    }
}
