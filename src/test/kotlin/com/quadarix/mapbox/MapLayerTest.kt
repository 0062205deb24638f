/*
 * Robolectric keeps the main looper paused, so every SDK callback here runs only when `await`
 * idles that looper, and each test blocks on a `CountDownLatch` until the callback counts it down
 * or 30 seconds pass. `loadVenue` must run before a map control, a location lookup or a distance
 * matrix is asked for. It starts the stub server, stores it in `server` and points the shared
 * config at it. `createMapControl` turns the control's ready callback into a pair. Offline mode
 * and the server are process-wide, so `online` undoes both after every test.
 */
package com.quadarix.mapbox

import android.app.Application
import android.os.Looper
import com.mapbox.maps.MapView
import com.mapbox.bindgen.Value
import com.quadarix.core.MPDirectionsService
import com.quadarix.core.MPFeatureType
import com.quadarix.core.MPPoint
import com.quadarix.core.MPRoute
import com.quadarix.core.MPSharedConfig
import com.quadarix.core.MapControl
import com.quadarix.core.QuadaRix
import com.quadarix.core.errors.MIError
import java.io.File
import java.net.URI
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.indoor.IndoorServer

/**
 * The SDK's map layer on the Mapbox stand-in: a MapControl built from MPMapConfig gets ready on the venue loaded
 * from the servers' stand-in, changes floor, and a route between two of its locations comes with steps.
 */
@RunWith(RobolectricTestRunner::class)
class MapLayerTest {

    /**
     * The one application instance passed to `MapView`, `MPMapConfig` and `QuadaRix.load`.
     */
    private val app = RuntimeEnvironment.getApplication() as Application

    /**
     * Stays null in tests that never call `loadVenue`, such as the graph-failure test, so the
     * close in `online` is skipped for them.
     */
    private var server: IndoorServer? = null

    @After
    fun online() {
        // The first test switches offline mode on and never switches it back; this reset keeps
        // that setting out of the tests that follow.
        QuadaRix.setOfflineMode(false)
        server?.close()
    }

    /**
     * Waits for SDK work that finishes on the main thread, which blocking on the latch alone would
     * never let run.
     */
    private fun await(done: CountDownLatch) {
        val end = System.currentTimeMillis() + 30_000
        while (done.count > 0 && System.currentTimeMillis() < end) {
            // Runs every task queued on the paused main looper, which is where the SDK's listeners
            // are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background threads time to post their results before the next
            // idle.
            Thread.sleep(20)
        }
        // Fails the test when the 30 second deadline ran out before the latch reached zero.
        assertEquals(0L, done.count)
    }

    @Test
    fun theMapControlGetsReadyChangesFloorAndRoutes() {
        // The server stays up while the SDK fetches the route graph after it is ready
        loadVenue()

        val (control, error) = createMapControl(MapView(app))
        assertNull(error)
        val mapControl = control!!

        // Floor indices are zero-based in the sense the assertion uses: asking for 1 must leave
        // `currentFloorIndex` at 1 once the looper has run.
        mapControl.selectFloor(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, mapControl.currentFloorIndex)

        QuadaRix.setOfflineMode(true)
        val routed = CountDownLatch(1)
        var route: MPRoute? = null
        val directions = MPDirectionsService()
        // The latch is counted down whether or not a route came back, so a routing error fails
        // quickly at `assertNotNull` instead of timing out.
        directions.setRouteResultListener { r, _ -> route = r; routed.countDown() }
        // The `!!` fails the test here if the stub venue lacks the "entrance" or "panel" location.
        directions.query(QuadaRix.getLocationById("entrance")!!.point, QuadaRix.getLocationById("panel")!!.point)
        await(routed)
        assertNotNull(route)
        // Steps are gathered from every leg, so the route passes with one step in any leg.
        assertTrue(route!!.legs.flatMap { it.steps }.isNotEmpty())
    }

    @Test
    fun hidingExtrudedBuildingsHidesTheBasemapBuildings() {
        loadVenue()

        val mapView = MapView(app)
        val (control, _) = createMapControl(mapView)

        // Hiding `EXTRUDED_BUILDINGS` is checked through the style import "basemap", whose
        // "buildingsOpacity" config property must read back as the long value 0.
        control!!.setHiddenFeatures(listOf(MPFeatureType.EXTRUDED_BUILDINGS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Value.valueOf(0L), mapView.mapboxMap.getStyle()!!.getStyleImportConfigProperty("basemap", "buildingsOpacity"))
    }

    @Test
    fun aRouteAskedBeforeTheGraphArrivesIsAnsweredWhenTheGraphFails() {
        // Clearing the graph before the query leaves the request waiting for a graph.
        MPDirectionsService.setGraphData(null)
        val answered = CountDownLatch(1)
        var error: MIError? = null
        val directions = MPDirectionsService()
        directions.setRouteResultListener { _, e -> error = e; answered.countDown() }
        directions.query(MPPoint(57.0, 9.9), MPPoint(57.001, 9.901))
        // This second null delivery is what answers the pending query; the listener must then
        // receive an error with code 3006.
        MPDirectionsService.setGraphData(null)
        await(answered)
        assertEquals(3006, error?.code)
    }

    @Test
    fun aDistanceMatrixIsAskedAtTheGatewaysDistanceMatrixPath() {
        loadVenue()

        val answered = CountDownLatch(1)
        val (from, to) = listOf(QuadaRix.getLocationById("entrance")!!.point) to listOf(QuadaRix.getLocationById("panel")!!.point)
        // The callback counts down for any outcome; only the request the server logged is checked.
        MPDirectionsService().getMatrix(from, to, "g1") { _, _ -> answered.countDown() }
        await(answered)
        // `single` also fails if the matrix was requested more than once.
        val request = server!!.requests.single { "distancematrix" in it }
        // The text after the first space is parsed as a URI, and only its path is compared;
        // "/conventioncenter/api/distancematrix?x=1" trims and splits to the three expected
        // segments, and the query string is ignored.
        assertEquals(listOf("conventioncenter", "api", "distancematrix"), URI(request.substringAfter(' ')).path.trim('/').split('/'))
    }

    /** Loads the convention-center venue from the indoor server stand-in, which stays up for the test. */
    private fun loadVenue() {
        // Stored in the field so `online` closes it after the test.
        val server = IndoorServer("conventioncenter", File("stubs/servers/indoor/venue")).start().also { this.server = it }
        // Must precede `QuadaRix.load`, so the venue is fetched from the stub rather than the
        // default base URL.
        MPSharedConfig.pointAt(server.baseUrl)
        val loaded = CountDownLatch(1)
        QuadaRix.load(app, "conventioncenter") { loaded.countDown() }
        await(loaded)
    }

    /** Creates a map control on [mapView] and returns what its ready listener got. */
    private fun createMapControl(mapView: MapView): Pair<MapControl?, MIError?> {
        val ready = CountDownLatch(1)
        var control: MapControl? = null
        // Starting with a non-null error means the caller's `assertNull` passes only when the
        // ready listener really reported no error.
        var error: MIError? = MIError(0)
        val config = MPMapConfig.Builder(app, mapView.mapboxMap, mapView, "token", true).build()
        MapControl.create(config) { mapControl, e -> control = mapControl; error = e; ready.countDown() }
        await(ready)
        return control to error
    }
}
