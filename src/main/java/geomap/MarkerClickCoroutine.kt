/*
 * Resolves a tapped marker to its feature. It records an analytics tap when the feature has
 * analytics data, then starts pin-tap handling without waiting for it.
 */
package geomap

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.launch

suspend fun GeoMapFragment.handleMarkerClick(marker: Marker): Boolean? {
    // The feature overlays are checked first. Label markers are the fallback.
    val feature = (viewModel.overlays.features[marker] ?: viewModel.overlays.labels[marker])?.feature
    return feature?.let {
        it.properties.analytics?.let { featureAnalytics ->
            analyticsTracker.track(MapFeatureTapEvent(featureAnalytics.name, featureAnalytics.id.toString(), dataLayout.analytics.screenName))
        }
        viewLifecycleOwner.lifecycleScope.launch { handlePinTap(it) }
        // Returns true for a marker with a known feature. Returns null for an unknown marker.
        true
    }
}
