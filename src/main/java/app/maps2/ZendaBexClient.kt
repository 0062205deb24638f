/*
 * Runs location searches and computes routes through the QuadaRix SDK, and keeps the last route so
 * its legs can be rendered. prepareRoute waits for the directions result before it returns.
 * selectLeg works only after a route has been stored, and clearRoute resets the renderer and that
 * route.
 */
package app.maps2

import app.analytics2.LocationsCallback
import com.quadarix.core.MPDirectionsRenderer
import com.quadarix.core.MPDirectionsService
import com.quadarix.core.MPFilter
import com.quadarix.core.MPQuery
import com.quadarix.core.MPRoute
import com.quadarix.core.MapControl
import com.quadarix.core.QuadaRix
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ZendaBexClient(val mapControl: MapControl) : RouteProvider {
    private val directionsService by lazy { MPDirectionsService() }
    val directionsRenderer by lazy { MPDirectionsRenderer(mapControl) }

    // Set by the route result listener once a route has been computed
    var route: MPRoute? = null

    override fun search(query: String, callback: LocationsCallback) {
        val mpQuery = MPQuery
            .Builder()
            .setQuery(query)
            .setQueryProperties(listOf("name", "categories", "aliases", "description"))
            .build()
        val filter = MPFilter
            .Builder()
            .setIgnoreLocationSearchableStatus(false)
            .build()

        // Results arrive asynchronously through the adapter, so this returns before the callback
        // runs.
        QuadaRix.getLocationsAsync(mpQuery, filter, LocationsReadyAdapter(callback))
    }

    fun clearRoute() {
        directionsRenderer.clear()
        route = null
    }

    fun prepareRoute(idFrom: String, idTo: String): Int {
        val from = QuadaRix.getLocationById(idFrom)
        val to = QuadaRix.getLocationById(idTo)

        // An unknown id on either end yields 0 without querying directions.
        if (from == null || to == null) return 0

        // runBlocking blocks the calling thread until the listener emits a value. first() then
        // cancels the flow, which ends awaitClose.
        return runBlocking {
            callbackFlow<Int> {
                directionsService.setRouteResultListener(
                    RouteDistanceListener(
                        this@ZendaBexClient,
                        this
                    )
                )
                directionsService.query(from.point, to.point)

                // This keeps the flow open until the listener sends a result.
                awaitClose()
            }.first()
        }
    }

    fun selectLeg(i: Int): RouteProvider.Steps? {
        // The property is copied to a local so it can be smart-cast, since the var may change.
        val route = route

        if (route != null) {
            directionsRenderer.setRoute(route)
            directionsRenderer.selectLegIndex(i)

            // totalSteps is the number of route legs. currentStepIndex is the leg i that was
            // selected.
            return RouteProvider.Steps(totalSteps = route.legs.size, currentStepIndex = i)
        }

        // This is null when no route is stored, for example after clearRoute.
        return null
    }
}
