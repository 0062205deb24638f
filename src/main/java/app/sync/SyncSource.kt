/*
 * Declares a location source with location-update streams keyed by request id, geofence
 * registration and a suspending last-known-location lookup.
 */
package app.sync

import android.location.Location
import com.allevan.core.location.recipe.Region
import kotlinx.coroutines.flow.Flow

interface SyncSource {
    /**
     * requestLocationUpdates and removeLocationUpdates both identify work by the same requestId.
     */
    fun requestLocationUpdates(requestId: Long, request: Request): Flow<Location?>
    fun removeLocationUpdates(requestId: Long)
    fun addGeofences(geofences: List<Region>)
    fun isRequestingLocationUpdates(): Boolean
    /**
     * Suspends, and can return null since the result type is nullable.
     */
    suspend fun getLastKnownLocation(): Location?
    fun removeGeofences(callback: () -> Unit)
}
