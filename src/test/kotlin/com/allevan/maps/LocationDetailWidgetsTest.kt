package com.allevan.maps

import testing.waitFor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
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


    private fun texts(view: View): List<String> = when (view) {
        is ComposeView -> ((view.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty())
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theLocationsBottomWidgetCollectionShowsItsWidgets() {
        waitFor { GlobalContextHolder.resolve<LocationSource>().getLocations().takeIf { it.isNotEmpty() } }
        val params = Json.parseToJsonElement("""{"locationId": "main-stage", "analytics": {"screenName": "location"}}""")
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(LocationDetailFeature.locationDetailFeatureKey)
            .createLayout(params) as LocationDetailFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { texts(fragment.binding.widgetCollection).takeIf { "Tonight: the closing concert at 8 pm." in it } }
    }
}
