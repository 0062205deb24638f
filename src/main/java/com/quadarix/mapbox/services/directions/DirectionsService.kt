// The map provider's outdoor directions service. Outdoor legs come from the Mapbox Directions API, a service that is
// not reached here (no Mapbox account or server), so every query answers that no outdoor route was found; indoor
// routes are computed by MPDirectionsService from the venue's graph.
package com.quadarix.mapbox.services.directions

import com.quadarix.core.MPDirectionsConfig
import com.quadarix.core.MPDirectionsServiceExternalInterface
import com.quadarix.core.MPPoint
import com.quadarix.core.OnRouteResultListener
import com.quadarix.core.errors.MIError

internal class DirectionsService(private val apiKey: String) : MPDirectionsServiceExternalInterface {

    override fun query(origin: MPPoint, destination: MPPoint, config: MPDirectionsConfig, listener: OnRouteResultListener) {
        listener.onRouteResult(null, MIError(3001, "No outdoor route between $origin and $destination"))
    }
}
