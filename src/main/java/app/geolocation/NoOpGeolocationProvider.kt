/*
 * Provides a location source that never yields a position: update flows emit one null and only
 * track their request IDs, adding geofences does nothing, and removal callbacks run at once.
 */
package app.geolocation

import android.location.Location
import app.sync.Request
import app.sync.SyncSource
import com.allevan.core.location.recipe.Region
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NoOpGeolocationProvider : SyncSource {
    /**
     * Holds the IDs of flows still being collected; isRequestingLocationUpdates is true while any
     * remain.
     */
    val pendingRequestIds: LinkedHashSet<Long> = LinkedHashSet()

    override fun requestLocationUpdates(requestId: Long, request: Request): Flow<Location?> {
        return callbackFlow {
            NoOpRequestLocationUpdatesCoroutine(this@NoOpGeolocationProvider, requestId).run(this)
        }
    }

    override fun removeLocationUpdates(requestId: Long) {
        this.pendingRequestIds.remove(requestId)
    }

    override fun addGeofences(geofences: List<Region>) {
    }

    override suspend fun getLastKnownLocation(): Location? {
        return null
    }

    override fun isRequestingLocationUpdates(): Boolean {
        return this.pendingRequestIds.isNotEmpty()
    }

    override fun removeGeofences(callback: () -> Unit) {
        // Runs synchronously on the caller's thread.
        callback.invoke()
    }
}
