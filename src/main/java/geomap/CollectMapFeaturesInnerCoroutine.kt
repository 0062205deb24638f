/*
 * Brings the map in line with a new feature list. Shown layers whose feature is not in the list
 * are removed on the main thread. Features without a feature layer get one, built in parallel on a
 * four-thread pool. Every listed feature then gets a marker.
 */
package geomap

import androidx.lifecycle.lifecycleScope
import com.allevan.maps.geomap.data.MapData
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun GeoMapFragment.collectMapFeaturesInner(featuresToShow: List<MapData.Feature>) {
    // Both feature and label layers are checked, so a stale label is removed even when its feature
    // layer is gone.
    val currentlyShownFeatures = (viewModel.overlays.features.values + viewModel.overlays.labels.values).filter { !featuresToShow.contains(it.feature) }
    withContext(Dispatchers.Main) {
        removePointsFromMap(currentlyShownFeatures)
    }
    // Only features that have no layer on the map yet get one
    val dispatcher = Executors.newFixedThreadPool(4).asCoroutineDispatcher()
    // The pool is closed in finally, so its threads are released even if a job fails or the
    // coroutine is cancelled.
    try {
        featuresToShow.subtract(viewModel.overlays.features.values.map { i -> i.feature }.toSet())
            .map { viewLifecycleOwner.lifecycleScope.launch(dispatcher) { addFeatureJob(it) } }
            .joinAll()
    } finally {
        dispatcher.close()
    }
    featuresToShow.forEach { addFeatureMarker(feature = it) }
}
