/*
 * Holds a map area as two corner points kept exactly as given. It converts the area to the SDK's
 * own bounds type or to the search library's coordinate bounds, and measures its size in square
 * degrees.
 */
package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;
import com.zendabex.micommon.MICoordinate;
import com.zendabex.micommon.MICoordinateBounds;

/**
 * A rectangular map area given by its south-west and north-east corners.
 */
public class MPMapExtend {

    private final MPLatLng southWest;
    private final MPLatLng northEast;

    public MPMapExtend(MPLatLng southWest, MPLatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public MPMapExtend(MPLatLngBounds bounds) {
        // Takes both corners from bounds; passing a null bounds throws NullPointerException here.
        this(bounds.getSouthWest(), bounds.getNorthEast());
    }

    public MPLatLng getSouthWest() {
        return southWest;
    }

    public MPLatLng getNorthEast() {
        return northEast;
    }

    /** The area in square degrees (0 for a point). */
    public double area() {
        // Absolute differences make the result independent of corner order; e.g. corners (10, 20)
        // and (12, 23) give 2 × 3 = 6 square degrees.
        return Math.abs(northEast.getLat() - southWest.getLat()) * Math.abs(northEast.getLng() - southWest.getLng());
    }

    public MPLatLngBounds toLatLngBounds() {
        return new MPLatLngBounds(southWest, northEast);
    }

    public MICoordinateBounds toCoordinateBounds() {
        return new MICoordinateBounds(
                new MICoordinate(southWest.getLat(), southWest.getLng()),
                new MICoordinate(northEast.getLat(), northEast.getLng()));
    }
}
