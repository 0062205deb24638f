package com.quadarix.mapbox.attributes

/**
 * Names of the feature properties the map renderer writes and its layer filters read.
 */
enum class GeneralAttributes(val attribute: String) {
    LOCATIONID("locationId"),
    SELECTABLE("selectable"),
    ISFEATURE("isFeature"),
    ISPOLYGON("isPolygon"),
    ISCLIPLAYER("clipLayer"),
    IS2DFEATURE("is2DFeature"),
    IS3DFEATURE("is3DFeature"),
}
