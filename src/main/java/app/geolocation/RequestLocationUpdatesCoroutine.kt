/*
 * Runs the body of a location-updates flow. It registers a callback under the request ID, asks the
 * fused client for updates on the main looper, and suspends until the flow closes. Each result
 * batch is forwarded as its latest location.
 */
package app.geolocation

import android.location.Location
import android.os.Looper
import app.sync.Request
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class RequestLocationUpdatesCoroutine(
    val provider: GoogleGeolocationProvider, val requestId: Long, val request: Request
) {
    suspend fun run(producerScope: ProducerScope<Location?>) {
        val callback = LocationResultCallback(producerScope)
        // Stored before the request is made, so removeLocationUpdates can find it while the
        // request is pending.
        this.provider.callbacks[requestId] = callback
        val client = this.provider.locationClient
        // Maps the requested accuracy to a LocationRequest priority.
        val priority = when (this.request.priority.ordinal) {
            // The enum's ordinal order fixes this mapping: ordinal 2 sends 104, and reordering the
            // enum changes what is sent.
            0 -> 100
            1 -> 102
            2 -> 104
            3 -> 105
            else -> throw NoWhenBranchMatchedException()
        }
        val interval = request.intervalMillis
        val minUpdate = request.minUpdateIntervalMillis
        client.requestLocationUpdates(
            LocationRequest.Builder(priority, interval)
                .setMinUpdateIntervalMillis(minUpdate)
                .setMinUpdateDistanceMeters(10.0f)
                .build(),
            callback,
            Looper.getMainLooper()
        ).addOnFailureListener(GeofenceFailureListener(this.provider, requestId, producerScope))
        // Without awaitClose, callbackFlow fails when this block returns.
        producerScope.awaitClose()
    }

    class LocationResultCallback(val producerScope: ProducerScope<Location?>) : LocationCallback() {
        public override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            val list = locationResult.locations
            val location: Location?
            if (list.size == 0) {
                location = null
            } else {
                // Only the newest location of a batch is sent, and an empty batch sends null.
                location = list.get(list.size - 1)
            }
            producerScope.trySend(location)
        }
    }
}
