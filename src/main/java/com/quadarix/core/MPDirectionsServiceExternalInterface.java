package com.quadarix.core;

/**
 * Routes outside the venues, through the map provider's directions service.
 */
public interface MPDirectionsServiceExternalInterface {
    void query(MPPoint origin, MPPoint destination, MPDirectionsConfig config, OnRouteResultListener listener);
}
