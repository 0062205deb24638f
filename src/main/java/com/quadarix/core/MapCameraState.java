/*
 * Caches the camera position and projection read from a map provider's camera operator, next to a
 * centre and scale that callers set directly. Setting a non-null provider refreshes both cached
 * values at once. Later camera changes are seen only after updateCameraPosition or
 * updateProjection is called again, so the getters return the state from the last refresh.
 */
package com.quadarix.core;

import com.quadarix.core.models.MPCameraPosition;
import com.quadarix.core.models.MPIMapProvider;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

/** @hide */
class MapCameraState {
    static final String TAG = "d2";

    private MPIMapProvider mapProvider;
    private MPCameraPosition cameraPosition;
    private MPLatLng center;
    private float scale;
    private MPIProjection projection;

    public MapCameraState() {
    }

    public void setMapProvider(final MPIMapProvider mapProvider) {
        this.mapProvider = mapProvider;

        // A null provider clears the reference but keeps the camera position and projection cached
        // earlier.
        if (this.mapProvider != null) {
            updateCameraPosition();
            updateProjection();
        }
    }

    public MPLatLngBounds getVisibleBounds() {
        // An IllegalStateException from the projection is logged and turned into a null result.
        try {
            return projection.getVisibleRegion().latLngBounds;
        } catch (IllegalStateException e){
            MPDebugLog.LogE(TAG, "IllegalStateException caught: " + e.getMessage());
        }
        return null;
    }

    public MPIMapProvider getMapProvider() {
        return mapProvider;
    }

    public float getBearing() {
        return cameraPosition.getBearing();
    }

    public float getTilt() {
        return cameraPosition.getTilt();
    }

    public float getZoom() {
        // Returns zoom 15 until a camera position has been read.
        return cameraPosition != null ? cameraPosition.getZoom() : 15.0f;
    }

    public float getScale() {
        return scale;
    }

    public MPIProjection getProjection2() {
        return projection;
    }

    public MPLatLng getCenter() {
        return center;
    }

    public void updateCameraPosition() {
        // Needs a provider to be set; each call reads through its camera operator again.
        this.cameraPosition = mapProvider.getCameraOperator().getCameraPosition();
    }

    public void updateProjection() {
        this.projection = mapProvider.getCameraOperator().getProjection();
    }

    public MPCameraPosition getCameraPosition2() {
        return this.cameraPosition;
    }

    public void setCenter(MPLatLng center) {
        this.center = center;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
