/*
 * Loads overlay options through the view model in the caller's coroutine context, then switches to
 * Dispatchers.Main to put them on the map through AddOverlaysToMapContinuation, which then calls
 * onComplete.
 */
package geomap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddMapOverlaysContinuation(
    private val fragment: GeoMapFragment,
    private val onComplete: () -> Unit
) {
    suspend operator fun invoke() {
        fragment.viewModel.loadOverlays().let { overlaysToAdd: List<o9.c_2> ->
            withContext(Dispatchers.Main) {
                AddOverlaysToMapContinuation(
                    fragment,
                    overlaysToAdd,
                    onComplete,
                ).invoke()
            }
        }
    }
}
