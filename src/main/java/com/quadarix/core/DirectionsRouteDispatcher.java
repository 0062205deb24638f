/*
 * Route-result listener for a venue route request: it forwards each route or error, together with
 * the destination id and retry flag fixed at construction, to the static
 * MPDirectionsService.onVenueRouteResult for the service it was built with.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

public final class DirectionsRouteDispatcher implements OnRouteResultListener {

    public final MPDirectionsService directionsService;
    public final boolean retry;
    public final String destinationId;

    public DirectionsRouteDispatcher(MPDirectionsService directionsService, String destinationId, boolean retry) {
        this.directionsService = directionsService;
        this.retry = retry;
        this.destinationId = destinationId;
    }

    @Override
    public final void onRouteResult(MPRoute route, MIError error) {
        MPDirectionsService directionsService = this.directionsService;
        MPDirectionsService.onVenueRouteResult(directionsService, route, error, this.destinationId, this.retry);
    }
}
