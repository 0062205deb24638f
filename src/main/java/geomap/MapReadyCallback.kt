/*
 * Bridges the map library's ready callback into a coroutine: when the map is ready, the waiting
 * continuation resumes with it.
 */
package geomap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MapReadyCallback(private val continuation: Continuation<GoogleMap>) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        continuation.resume(map)
    }
}
