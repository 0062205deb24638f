package com.quadarix.core;

import java.util.List;

/**
 * Interface for a route renderer implementation.
 */
public interface MPIRouteRenderer {

    /**
     * @param points - a list of {@link MPPoint} entities
     * @param routeColorIn - route color value
     * @param routeColorOut - route color value
     * @param lineWidth - line width value
     * @param markerRes - marker drawable resource id
     * @param dash - marks a route line as a dash-line sequence
     * @param animate - marks a route for animation processing
     * @param duration - path rendering duration
     * @param startStop - start stop position
     * @param endStop - end stop position
     * @param stopsToNumbers - route list of stops to number association
     */
    void apply(List<MPPoint> points,
               int      routeColorIn,
               int      routeColorOut,
               int      lineWidth,
               int      markerRes,
               boolean  dash,
               boolean  animate,
               long     duration,
               MPStopModel startStop,
               MPStopModel endStop,
               List<MPStopModel> stopsToNumbers);

    /**
     * Clears a route data
     */
    void clear();

    /**
     * Moves the camera to fit the given route points
     */
    void moveCamera(List<MPPoint> routePoints,
                    boolean animate,
                    int duration,
                    float durationInDpUnits,
                    MPCameraViewFitMode top,
                    int down,
                    int left,
                    int right,
                    int padding);

    /**
     * Registers the callback for taps on route markers, which are reported by string id, and on
     * stop-over markers, which are reported by int id.
     */
    void setOnRouteMarkerClickedListener(MPOnRouteMarkerClickedListener listener);

    /**
     * Interface for notification on route markers clicked
     */
    interface MPOnRouteMarkerClickedListener {
        /**
         * On special route marker click callback
         * @param markerIds id of the clicked route marker
         */
        void onRouteMarkerClicked(final String markerIds);

        /**
         * On stop-over marker click callback
         * @param stopOverId - id of the clicked stop-over
         */
        void onStopClicked(final int stopOverId);
    }

    /**
     * To set the stops for rendering.
     * @param stopsToNumbers the stops to render
     */
    void setRouteStops(List<MPStopModel> stopsToNumbers);
}
