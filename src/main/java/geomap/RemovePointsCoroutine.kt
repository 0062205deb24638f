/*
 * Removes each given layer from the overlays, choosing removeFeature or removeLabel by layer type.
 */
package geomap

internal suspend fun GeoMapFragment.removePointsFromMap(list: List<IconLayer>) {
    list.map {
        when (it) {
            is IconLayer.Feature -> viewModel.overlays.removeFeature(it)
            is IconLayer.LabelLayer -> viewModel.overlays.removeLabel(it)
        }
    }
}
