/*
 * Passes markerOptions to googleMap.b and, when that returns non-null, calls
 * removePoint(pointOverlay) before storing the result as its pointMarkers key; a null result
 * leaves state unchanged.
 */
package geomap

import o9.f_2

class AddPointToMapContinuation(
    private val fragment: GeoMapFragment,
    private val markerOptions: f_2,
    private val pointOverlay: MapOverlay.PointOverlay
) {
    operator fun invoke() {
        val googleMap = fragment.googleMap
        googleMap.b(markerOptions)?.also { marker ->
            fragment.viewModel.mapOverlay.run {
                removePoint(pointOverlay)
                pointMarkers.put(marker, pointOverlay)
            }
        }
    }
}
