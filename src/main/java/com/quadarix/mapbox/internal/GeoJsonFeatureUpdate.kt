package com.quadarix.mapbox.internal

import com.mapbox.geojson.Feature
import sources.getSourceAs
import sourcetypes.GeoJsonSource

internal fun MapRenderer.geoJsonFeatureUpdate(
    oldGeoJson: List<Feature>?,
    updatedGeoJson: List<Feature>
) {
    mapProvider.getStyle { style ->
        style.getSourceAs<GeoJsonSource>("MIGeoJsonSource")?.apply {
            // Old features are removed before new ones are added. A null or empty old list skips
            // the removal call.
            if (!oldGeoJson.isNullOrEmpty()) {
                removeGeoJSONSourceFeatures(oldGeoJson, "")
            }
            if (updatedGeoJson.isNotEmpty()) {
                addGeoJSONSourceFeatures(updatedGeoJson, "")
            }
        }
    }
}
