/*
 * Static helpers that move or animate a map provider's camera, either to one point or to fit a
 * bounding box. Each helper builds its target first. It then picks the camera operator overload
 * that matches its animation, duration, padding and listener arguments. When the move is not
 * animated, a supplied listener gets FINISHED straight after moveCamera returns.
 */
package com.quadarix.core;

import com.quadarix.core.models.MPCameraEvent;
import com.quadarix.core.models.MPCameraEventListener;
import com.quadarix.core.models.MPCameraPosition;
import com.quadarix.core.models.MPIMapProvider;
import com.quadarix.core.models.MPLatLngBounds;

abstract class CameraMoves {

    /**
     * Keeps the current tilt and bearing and replaces only the target, plus the zoom when
     * zoomLevel is positive. A null provider, camera or destination makes the call a no-op, and
     * the listener then hears nothing.
     */
    public static void moveToPosition(MPIMapProvider mapProvider, MPCameraPosition camera, MPPoint destination, boolean animate, float zoomLevel, int durationMs, MPCameraEventListener listener) {

        if ( mapProvider == null || camera == null || destination == null ) {
            return;
        }

        // The solution may cap how far automated camera moves can zoom in
        double maxZoom;
        if ( QuadaRix.getSolution() != null && QuadaRix.getSolution().getConfig().getAutomatedZoomLimit() != null ) {
            maxZoom = QuadaRix.getSolution().getConfig().getAutomatedZoomLimit();
        } else {
            // With no configured limit the cap is 999, so only requested zooms above 999 are
            // clamped.
            maxZoom = 999.0;
        }

        // Example: with a limit of 19, a request of 21 moves the camera to zoom 19, and a request
        // of 18 is left as is.
        if ( zoomLevel > maxZoom ) {
            zoomLevel = (float) maxZoom;
        }

        // A zoomLevel of zero or less keeps the camera's current zoom.
        MPCameraPosition cameraPostiion = new MPCameraPosition.Builder().
                setTarget(destination.getLatLng()).
                setZoom(zoomLevel > 0 ? zoomLevel : camera.getZoom()).
                setTilt(camera.getTilt()).
                setBearing(camera.getBearing()).
                build();

        if ( animate ) {
            // A duration of zero selects the overload without a duration, which leaves the length
            // to the camera operator.
            if (durationMs == 0) {
                mapProvider.getCameraOperator().animateCamera(cameraPostiion, listener);
            } else {
                mapProvider.getCameraOperator().animateCamera(cameraPostiion, durationMs, listener);
            }
        } else {
            mapProvider.getCameraOperator().moveCamera(cameraPostiion);
            // Without animation the move is already done at this point, so FINISHED is reported
            // synchronously.
            if (listener != null) {
                listener.onCameraEvent(MPCameraEvent.FINISHED);
            }
        }
    }

    /**
     * With fitZoomToBounds, fitBoundsToZoom first reshapes the bounds for the map view's height
     * and width and for maxZoom, and the result is shown with padding. Otherwise the camera goes
     * to the center of the bounds.
     */
    public static void moveToBoundsWithListener(MPIMapProvider mapProvider, MPLatLngBounds bounds, int durationMs, boolean animate, int padding, boolean fitZoomToBounds, Double maxZoom, MPCameraEventListener listener) {

        boolean hasListener = listener != null;

        if ( fitZoomToBounds ) {
            MPLatLngBounds newcamera = SphericalGeometry.fitBoundsToZoom(bounds, maxZoom, mapProvider.getCameraOperator().getMapViewHeight(), mapProvider.getCameraOperator().getMapViewWidth());
            if (animate) {
                // The overload without padding is used only when there is a listener and no padding.
                if (padding != 0 || hasListener) {
                    if (padding == 0) {
                        mapProvider.getCameraOperator().animateCamera(newcamera, durationMs, listener);
                    } else {
                        mapProvider.getCameraOperator().animateCamera(newcamera, padding, durationMs, listener);
                    }
                } else {
                    mapProvider.getCameraOperator().animateCamera(newcamera, padding, durationMs, listener);
                }
            } else {
                mapProvider.getCameraOperator().moveCamera(newcamera, padding);
                if (hasListener) {
                    listener.onCameraEvent(MPCameraEvent.FINISHED);
                }
            }
        } else {
            if (animate) {
                if (padding != 0 || hasListener) {
                    if (padding == 0) {
                        mapProvider.getCameraOperator().animateCamera(bounds.getCenter(), listener);
                    } else {
                        mapProvider.getCameraOperator().animateCamera(bounds.getCenter(), padding, listener);
                    }
                } else {
                    mapProvider.getCameraOperator().animateCamera(bounds.getCenter());
                }
            } else {
                mapProvider.getCameraOperator().moveCamera(bounds.getCenter());
                if (hasListener) {
                    listener.onCameraEvent(MPCameraEvent.FINISHED);
                }
            }
        }
    }

    /**
     * Does the same fit as the fitZoomToBounds path above but takes no listener, so the caller
     * gets no completion event. A null provider or null bounds returns without moving.
     */
    public static void moveToBounds(MPIMapProvider mapProvider, MPLatLngBounds bounds, boolean animate, int padding, Double maxZoom) {

        if (mapProvider == null) {
            return;
        }

        if (bounds == null) {
            return;
        }

        MPLatLngBounds newcamera = SphericalGeometry.fitBoundsToZoom(bounds, maxZoom, mapProvider.getCameraOperator().getMapViewHeight(), mapProvider.getCameraOperator().getMapViewWidth());

        if (animate) {
            mapProvider.getCameraOperator().animateCamera(newcamera, padding);
        } else {
            mapProvider.getCameraOperator().moveCamera(newcamera, padding);
        }
    }

}
