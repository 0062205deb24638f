package com.quadarix.core;

import com.quadarix.core.models.MPLatLngBounds;

/**
 * Anything with a place on the map: a location, a floor, a building or a venue.
 */
public interface MPEntity {
    MPLatLngBounds getBounds();

    MPPoint getPosition();

    boolean isPoint();
}
