/*
 * Adds one feature's layer to the map by delegating to updateFeatureLayer.
 */
package geomap

import com.allevan.maps.geomap.data.MapData

internal suspend fun GeoMapFragment.addFeatureJob(it: MapData.Feature) {
    updateFeatureLayer(feature = it)
}
