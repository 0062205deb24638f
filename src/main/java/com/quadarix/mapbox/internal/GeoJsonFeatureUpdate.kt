/*
 * Removes the old features from the current style's MIGeoJsonSource, then adds the updated ones; a
 * null or empty list skips its step, and a missing source skips both.
 */
package com.quadarix.mapbox.internal

import com.mapbox.geojson.Feature
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

internal fun MapRenderer.geoJsonFeatureUpdate(
    oldGeoJson: List<Feature>?,
    updatedGeoJson: List<Feature>
) {
    mProvider.getStyle { style ->
        style.getSourceAs<GeoJsonSource>("MIGeoJsonSource")?.apply {
            if (!oldGeoJson.isNullOrEmpty()) {
                removeGeoJSONSourceFeatures(oldGeoJson, "")
            }
            if (updatedGeoJson.isNotEmpty()) {
                addGeoJSONSourceFeatures(updatedGeoJson, "")
            }
        }
    }
}
