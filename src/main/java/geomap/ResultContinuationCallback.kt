package geomap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Passes the result unchanged to the continuation, on whichever thread calls onMapReady().
 */
internal class ResultContinuationCallback(val continuation: Continuation<GoogleMap>) : OnMapReadyCallback {
    override fun onMapReady(result: GoogleMap) {
        continuation.resume(result)
    }
}
