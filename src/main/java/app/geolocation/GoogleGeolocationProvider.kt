/*
 * Provides locations and geofences through Google Play services. Location updates are exposed as
 * flows, and each flow's callback is kept by request ID in a shared map. Geofences are all
 * registered against one pending intent. Play services tasks are bridged to coroutines with
 * asDeferred, and geofence add and remove results go to a completion handler that logs failures.
 */
package app.geolocation

import android.app.PendingIntent
import android.location.Location
import app.logging.Logger2
import app.logging.log
import app.sync.Request
import app.sync.SyncSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationCallback
import com.allevan.core.location.recipe.Region
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.asDeferred

class GoogleGeolocationProvider(
    val geofencingClient: GeofencingClient,
    val geofencePendingIntent: PendingIntent,
    val locationClient: FusedLocationProviderClient,
    val logger: Logger2
) : SyncSource {

    /**
     * Maps request ID to its live callback; RequestLocationUpdatesCoroutine fills it,
     * removeLocationUpdates empties it, and isRequestingLocationUpdates reads whether it is empty.
     */
    val callbacks = LinkedHashMap<Long, LocationCallback>()

    override fun requestLocationUpdates(requestId: Long, request: Request): Flow<Location?> {
        return callbackFlow {
            RequestLocationUpdatesCoroutine(this@GoogleGeolocationProvider, requestId, request).run(this)
        }
    }

    override fun removeLocationUpdates(requestId: Long) {
        // An unknown or already removed ID does nothing.
        val callback = this.callbacks[requestId]
        if (callback != null) {
            locationClient.removeLocationUpdates(callback)
            this.callbacks.remove(requestId)
        }
    }

    override fun addGeofences(geofences: List<Region>) {
        // An empty list makes no Play services call.
        if (geofences.isEmpty()) return
        val list = ArrayList<Geofence>(geofences.size)
        for (region in geofences) {
            // The region ID becomes the geofence request ID, which GeofencingEventCoroutine parses
            // back to an integer.
            val s = region.id.toString()
            val c2 = region.location
            val latitude = c2.latitude
            val longitude = c2.longitude
            val f = region.radius
            // The loitering delay is one minute, 60000 ms, before a dwell transition fires.
            val i = Duration.ofMinutes(1).toMillis().toInt()
            list.add(
                Geofence.Builder()
                    .setRequestId(s)
                    .setTransitionTypes(
                        Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_DWELL
                    )
                    .setCircularRegion(latitude, longitude, f)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(i)
                    .build()
            )
        }
        // With the initial dwell trigger, a device already inside a region when it is registered
        // reports a dwell transition after the loitering delay.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
            .addGeofences(list)
            .build()
        val f0 = geofencingClient.addGeofences(request, geofencePendingIntent)
        // Returns without waiting; a failure is logged later by the completion handler.
        f0.asDeferred().invokeOnCompletion(CallbackHandler(0, this, {}))
    }

    override suspend fun getLastKnownLocation(): Location? {
        // Cancellation is rethrown so the caller's coroutine still stops; any other failure is
        // logged and returned as no location.
        return try {
            val task = locationClient.lastLocation
            task.asDeferred().await()
        } catch (th: CancellationException) {
            throw th
        } catch (th: Exception) {
            val s = "getLastKnownLocation failed: " + th.message
            logger.log(s)
            null
        }
    }

    override fun isRequestingLocationUpdates(): Boolean {
        return this.callbacks.values.isNotEmpty()
    }

    override fun removeGeofences(callback: () -> Unit) {
        val f0 = geofencingClient.removeGeofences(geofencePendingIntent)
        // The callback runs only when removal succeeds; on failure the error is logged and the
        // callback is skipped.
        f0.asDeferred().invokeOnCompletion(CallbackHandler(0, this, callback))
    }
}
