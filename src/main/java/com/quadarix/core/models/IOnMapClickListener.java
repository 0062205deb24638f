package com.quadarix.core.models;

/**
 * Called by the map provider with the coordinate of a map click; the click is handled there.
 */
public interface IOnMapClickListener {
    void onMapClick(MPLatLng latLng);
}
