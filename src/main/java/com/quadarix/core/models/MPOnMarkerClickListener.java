package com.quadarix.core.models;

/**
 * Returns true when the click was consumed.
 */
public interface MPOnMarkerClickListener {
    boolean onMarkerClick(MPIMarker marker);
}
