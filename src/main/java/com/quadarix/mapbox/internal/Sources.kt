/*
 * Holds the string ids under which map style sources and images are registered, so the code that
 * adds, finds and removes them uses matching names.
 */
package com.quadarix.mapbox.internal

/**
 * Defines sources that are used in the current api library.
 */
class Sources {
    companion object {
        const val ROUTEMARKER = "MIRouteMarkerSource"
        const val EXTRUSION = "extrusionSource"
        const val WALL = "wallSource"
        const val FLOORPLAN = "floorplanSource"
        const val ANIMATED_ROUTE = "ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE"
        const val STATIC_ROUTE = "ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE"
        const val GEOJSON = "MIGeoJsonSource"
        /**
         * PositionPresenter adds these two GeoJSON sources only when missing, and removes them
         * together with the icon image below.
         */
        const val POSITIONING_CIRCLE_CENTER = "CIRCLE_CENTER_SOURCE_ID"
        const val POSITIONING_CIRCLE_FILL = "CIRCLE_FILL_SOURCE_ID"
        const val POSITIONING_ICON = "CIRCLE_CENTER_ICON_ID"
    }
}
