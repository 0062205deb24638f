/*
 * Waits until the map is ready, then requests high-priority location updates and hands each
 * location to updateLocation. Callers must hold coarse or fine location permission.
 */
package geomap

import android.Manifest
import androidx.annotation.RequiresPermission
import com.google.android.gms.maps.GoogleMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.collectLatest
import app.sync.Request

@RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
internal suspend fun GeoMapFragment.listenToLocation() {
    // Suspends until LocationCallback resumes this coroutine with the ready map.
    val map = suspendCoroutine<GoogleMap> { mapView.getMapAsync(LocationCallback(it)) }
    viewModel.locationProvider.requestLocationUpdates(
        viewModel.locationRequestId,
        Request(Request.Priority.HIGH, TimeUnit.MINUTES.toMillis(1L), TimeUnit.SECONDS.toMillis(10L))
    ).collectLatest {
        updateLocation(map, it)
    }
}
