package com.quadarix.core.models;

import com.quadarix.core.MPIProjection;

/**
 * Moves the camera of a map provider, at once or animated, to a camera position, bounds or point.
 * Listeners hear when the move finished or was cancelled.
 */
public interface MPICameraOperator {

    void moveCamera(MPCameraPosition position);

    void animateCamera(MPCameraPosition position, MPCameraEventListener listener);

    void animateCamera(MPCameraPosition position, int durationMs, MPCameraEventListener listener);

    /** Fits the bounds; the int is the padding in pixels (or the duration where no padding is given). */
    void moveCamera(MPLatLngBounds bounds, int padding);

    void animateCamera(MPLatLngBounds bounds, int padding);

    void animateCamera(MPLatLngBounds bounds, int durationMs, MPCameraEventListener listener);

    void animateCamera(MPLatLngBounds bounds, int padding, int durationMs, MPCameraEventListener listener);

    void moveCamera(MPLatLng target);

    void animateCamera(MPLatLng target);

    void animateCamera(MPLatLng target, MPCameraEventListener listener);

    void animateCamera(MPLatLng target, int padding, MPCameraEventListener listener);

    MPCameraPosition getCameraPosition();

    int getMapViewHeight();

    int getMapViewWidth();

    MPIProjection getProjection();
}
