/*
 * Calling this with a view maker suspends on the renderer's markerFeatureOrNull and returns its
 * Feature, or null.
 */
package com.quadarix.mapbox.internal

import com.mapbox.geojson.Feature
import com.quadarix.core.MPViewMaker

internal class ViewMakerCoroutine(private val mapRenderer: MapRenderer) {
    suspend operator fun invoke(vm: MPViewMaker): Feature? = mapRenderer.markerFeatureOrNull(vm)
}
