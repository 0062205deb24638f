/*
 * Route-result listener for an external route request: it passes each route or error, with the
 * destination id and retry flag captured at construction, to the static
 * MPDirectionsService.onExternalRouteResult for its service.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

public final class DirectionsRouteRelay implements OnRouteResultListener {

    public final MPDirectionsService directionsService;
    public final String destinationId;
    public final boolean retry;

    public DirectionsRouteRelay(MPDirectionsService directionsService, String destinationId, boolean retry) {
        this.directionsService = directionsService;
        this.destinationId = destinationId;
        this.retry = retry;
    }

    @Override
    public final void onRouteResult(MPRoute route, MIError error) {
        String destinationId = this.destinationId;
        boolean retry = this.retry;
        MPDirectionsService.onExternalRouteResult(this.directionsService, route, error, destinationId, retry);
    }
}
