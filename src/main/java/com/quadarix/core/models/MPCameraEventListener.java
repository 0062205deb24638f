package com.quadarix.core.models;

/**
 * Called by the map provider with each camera event.
 */
public interface MPCameraEventListener {
    void onCameraEvent(MPCameraEvent event);
}
