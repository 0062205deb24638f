/*
 * Passes each emitted feature list to collectMapFeaturesInner, cancelling any pass still running
 * when a newer list arrives.
 */
package geomap

import kotlinx.coroutines.flow.collectLatest

internal suspend fun GeoMapFragment.collectMapFeatures() {
    viewModel.observeMapFeatures.collectLatest { collectMapFeaturesInner(it) }
}
