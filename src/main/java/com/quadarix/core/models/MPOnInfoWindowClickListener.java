package com.quadarix.core.models;

/**
 * Called when the info window of a marker is clicked (or closed, for the close listener).
 */
public interface MPOnInfoWindowClickListener {
    void onInfoWindowClick(MPIMarker marker);
}
