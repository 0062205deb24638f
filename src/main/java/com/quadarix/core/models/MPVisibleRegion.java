/*
 * Holds the four corner coordinates of the visible map area and the bounds around them, all fixed
 * in the constructor. The fields are public and final, so callers can read them directly or
 * through the matching getters. Nothing here derives the bounds from the corners; the caller
 * supplies both.
 */
package com.quadarix.core.models;

/**
 * The four corners of the visible map area and the bounds that hold them.
 */
public class MPVisibleRegion {

    public final MPLatLng nearLeft;
    public final MPLatLng nearRight;
    public final MPLatLng farLeft;
    public final MPLatLng farRight;
    public final MPLatLngBounds latLngBounds;

    public MPVisibleRegion(MPLatLng nearLeft, MPLatLng nearRight, MPLatLng farLeft, MPLatLng farRight, MPLatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    public MPLatLng getNearLeft() {
        return nearLeft;
    }

    public MPLatLng getNearRight() {
        return nearRight;
    }

    public MPLatLng getFarLeft() {
        return farLeft;
    }

    public MPLatLng getFarRight() {
        return farRight;
    }

    public MPLatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
