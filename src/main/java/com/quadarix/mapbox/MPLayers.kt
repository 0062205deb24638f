/*
 * Holds the fixed string identifiers for the map layers this package works with. They are
 * compile-time constants in a companion object, so other code can refer to a layer by one shared
 * name instead of repeating the literal. There is no logic or state; each value is only a key.
 */
package com.quadarix.mapbox

class MPLayers {
    /**
     * The constants live in the companion object, so they are read as MPLayers.POI without
     * creating an instance.
     */
    companion object {
        const val ANIMATED_ROUTE_LINE = "animatedRouteLayer"
        const val AREA_FILL = "areaFillLayer"
        const val AREA_LINE = "areaLineLayer"
        const val CLIP = "clipLayer"
        const val ELEVATED_MODEL_2D = "elevatedModel2DLayer"
        const val EXTRUSION = "extrusionLayer"
        const val FLAT_LABEL = "flatLabelLayer"
        const val FLOORPLAN_FILL = "floorplanFillLayer"
        const val FLOORPLAN_LINE = "floorplanLineLayer"
        const val GRAPHIC_LABEL = "graphicLabelLayer"
        const val GRAPHIC_LABEL_NO_COLLISION ="graphicLabelNoCollisionLayer"
        const val MODEL_2D = "model2DLayer"
        const val MODEL_3D = "model3DLayer"
        const val POI = "poiLayer"
        const val POI_NO_COLLISION ="poiNoCollisionLayer"
        const val POSITIONING_CIRCLE = "PositioningCircleLayer"
        const val POSITIONING_POI = "PositioningPoiLayer"
        const val ROUTEMARKER = "routeMarkerLayer"
        const val STATIC_ROUTE_LINE = "staticRouteLayer"
        const val WALL = "wallLayer"
    }
}
