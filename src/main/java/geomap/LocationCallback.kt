/*
 * Turns the Maps SDK's map-ready callback into a suspension point by resuming the stored
 * continuation with the map.
 */
package geomap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocationCallback(private val continuation: Continuation<GoogleMap>) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        // A continuation may be resumed only once, so a second call would throw.
        continuation.resume(googleMap)
    }
}
