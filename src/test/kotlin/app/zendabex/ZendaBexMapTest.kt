package app.zendabex

import testing.composeTexts
import testing.semanticsNodes
import testing.startApp
import testing.waitFor
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.compass.compass
import com.quadarix.core.QuadaRix
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.indoor.IndoorServer

/**
 * From the start: the "zendabex" route link opens "ZendaBex.Map" on the venue of the bundled
 * recipe, served by the indoor servers' stand-in; the map changes floor, a search finds a
 * location, selecting it shows its detail, and two ends give a route walked step by step.
 */
@RunWith(RobolectricTestRunner::class)
class ZendaBexMapTest {

    private val server = IndoorServer("conventioncenter", File("stubs/servers/indoor/venue"), 8792).start()

    @After
    fun stop() {
        QuadaRix.setOfflineMode(false)
        server.close()
    }

    @Test
    fun theMapChangesFloorSearchesSelectsAndRoutes() {
        val activity = startApp("zendabex")

        val fragment = waitFor(120) { find(activity.supportFragmentManager) }
        val mapControl = waitFor(120) { fragment.mapControl?.takeIf { fragment.viewModel.store.state.value.layout != null } }
        // The directions are computed on the device from the venue's route graph.
        QuadaRix.setOfflineMode(true)
        val store = fragment.viewModel.store
        // The map view comes from MapViewFactory, which moves its compass to the bottom-start corner.
        assertEquals(Gravity.BOTTOM or Gravity.START, mapView(fragment.requireView())!!.compass.position)

        // The search button lies clear of the pushed map's back button.
        val nodes = waitFor(120) { fragment.binding.composeView.semanticsNodes().takeIf { nodes -> nodes.any { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { text -> text.text == "Search" } == true } } }
        fun bounds(has: (androidx.compose.ui.semantics.SemanticsNode) -> Boolean) = nodes.first(has).boundsInWindow
        val search = bounds { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { text -> text.text == "Search" } == true }
        val back = bounds { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription)?.contains("Back") == true }
        assertTrue("$search overlaps $back", !search.overlaps(back))
        // The venue under the camera hands its building's floors to the SDK's floor selector.
        val floorList = mapControl.floorSelector!!.view!!.findViewById<android.widget.AdapterView<*>>(com.quadarix.core.R.id.misdk_floor_selector_list)!!
        waitFor(120) { floorList.adapter?.count?.takeIf { it == 2 } }
        // The selector's floor list lies clear of the back button and the Search button.
        // A view that the map view gains is laid out by the Compose host's next layout pass (at its next draw).
        waitFor(120) { floorList.takeIf { it.isShown && it.height > 0 } ?: null.also { (fragment.binding.composeView.getChildAt(0) as androidx.compose.ui.platform.ViewRootForTest).measureAndLayoutForTest() } }
        val at = IntArray(2).also { floorList.getLocationInWindow(it) }
        val floors = androidx.compose.ui.geometry.Rect(at[0].toFloat(), at[1].toFloat(), at[0] + floorList.width.toFloat(), at[1] + floorList.height.toFloat())
        assertTrue("$floors overlaps $back or $search", !floors.overlaps(back) && !floors.overlaps(search))
        // A tap on the selector's top row (the upper floor), shown at the camera's zoom, changes the map's floor.
        floorList.performItemClick(null, 0, 1)
        waitFor(120) { mapControl.currentFloorIndex.takeIf { it == 1 } }

        fun select(query: String, name: String) {
            store.send(ZendaBexAction.OnScreenDisposed)
            store.send(ZendaBexAction.OnSearchQueryChanged(query))
            val result = waitFor(120) { store.state.value.searchState?.results?.firstOrNull { it.name == name } }
            store.send(result.onTapAction)
            waitFor(120) { store.state.value.detailState?.takeIf { it.name == name } }
        }
        select("Doors", "Entrance")
        store.send(store.state.value.detailState!!.onSetStartLocationTappedAction)
        select("Panel", "Panel Room 1")
        store.send(store.state.value.detailState!!.onNavigateToTappedAction)
        // The sheet hides once the destination is set, and the location's detail leaves with it.
        waitFor(120) { store.state.value.takeIf { it.detailState == null } }

        val preStart = store.state.value.wayfindingState.preStart!!
        assertTrue(preStart.distance > 0)
        // Entrance to Panel Room 1 walks 66 m, 4 m (the elevator) and 58 m of the route graph: 128 m, either way.
        assertEquals(420, preStart.distance)
        assertEquals(420, app.maps2.ZendaBexClient(mapControl).prepareRoute("panel", "entrance"))
        // The panel's texts come from the bundled localization, not its keys.
        waitFor(120) { composeTexts(fragment.requireView(), descriptions = true).firstOrNull { it == "${preStart.distance} ft to go" } }
        // The start button shows only an icon; it is named for what it does.
        waitFor(120) { composeTexts(fragment.requireView(), descriptions = true).firstOrNull { it == "Start" } }
        store.send(preStart.onStartTappedAction)
        val walking = store.state.value.wayfindingState.walking!!
        assertTrue(walking.totalSteps > 1)
        waitFor(120) { composeTexts(fragment.requireView(), descriptions = true).firstOrNull { it == "Step 1 of ${walking.totalSteps}" } }
        // The first step walks the ground floor to the elevator; the second, from the elevator, the upper floor.
        waitFor(20) { mapControl.currentFloorIndex.takeIf { it == 0 } }
        store.send(walking.onNextTappedAction!!)
        assertEquals(1, store.state.value.wayfindingState.walking!!.currentStep)
        waitFor(20) { mapControl.currentFloorIndex.takeIf { it == 1 } }

        // The SDK calls its ready listeners on its own threads; the map's content is set on the main thread, not there.
        val composeView = fragment.binding.composeView.apply { disposeComposition(); removeAllViews() }
        var error: Throwable? = null
        kotlin.concurrent.thread { error = runCatching { MapReadyListener(fragment).onQuadaRixReady(null) }.exceptionOrNull() }.join()
        assertEquals(null, error?.toString())
        assertEquals(0, composeView.childCount)
        waitFor { composeView.childCount.takeIf { it == 1 } }
    }

    private fun find(manager: FragmentManager): ZendaBexFragment? = manager.fragments.firstNotNullOfOrNull { fragment: Fragment ->
        fragment as? ZendaBexFragment ?: runCatching { find(fragment.childFragmentManager) }.getOrNull()
    }


    private fun mapView(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { mapView(group.getChildAt(it)) } }
}
