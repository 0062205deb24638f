package app.geolocation

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * A refused location-updates request unregisters its callback and ends the updates flow with the
 * failure.
 */
class GeofenceFailureListener(
    val provider: GoogleGeolocationProvider,
    val requestId: Long,
    val producerScope: ProducerScope<Location?>,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        provider.removeLocationUpdates(requestId)
        producerScope.close(e)
    }
}
