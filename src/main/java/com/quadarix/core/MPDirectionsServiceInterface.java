package com.quadarix.core;

/**
 * Queries a route between two points; the result goes to the service's route result listener.
 */
public interface MPDirectionsServiceInterface {
    void query(MPPoint startLocation, MPPoint endLocation);
}
