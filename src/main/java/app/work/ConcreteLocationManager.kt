/*
 * Keeps the stored set of regions the device is inside in step with its location. updateRegions
 * replaces the geofences and the in-memory region list, starts a location-update stream when
 * regions exist and none is running, and then checks the last known location at once. Each check
 * collects the ids of regions within their radius and passes them to saveRegions, which writes
 * them to local settings and to a remote state entry only when they differ from what is stored.
 * setRegionEnabled edits that same stored id set directly.
 */
package app.work

import android.location.Location
import app.localstorage.CoreModule
import app.localstorage.ProjectLocalStorage
import app.location2.LocationSettings
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.sync.Request
import app.sync.SyncSource
import com.allevan.core.location.RegionsRemoteStateEntry
import com.allevan.core.location.recipe.Region
import com.allevan.core.location.recipe.toLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

class ConcreteLocationManager(
    private val scheduler: SyncSource,
    private val remoteStateSource: RemoteStateStorage,
    private val settings: Lookup<ProjectLocalStorage>,
    private val scope: CoroutineScope
) : LocationManager {

    /**
     * Shared by updateRegions and the launched collector, which reads it on every update, so a
     * later replacement takes effect without starting a new stream.
     */
    private val regions = mutableSetOf<Region>()

    override suspend fun updateRegions(updated: List<Region>) {
        // Geofences for the new list are added from inside the block passed to the removal call.
        scheduler.removeGeofences {
            scheduler.addGeofences(updated)
        }

        regions.apply {
            clear()
            addAll(updated)
        }.takeIf { it.isNotEmpty() }?.let {
            // Only one stream is started; if updates are already being requested, the running
            // collector picks up the new regions from the field.
            if(!scheduler.isRequestingLocationUpdates()) {
                scope.launch {
                    scheduler.requestLocationUpdates(
                        Random.nextLong(),
                        Request(Request.Priority.MEDIUM, 0L, 0L)
                    ).collect {
                        // Every location update re-checks the currently known regions
                        checkDistanceToLastKnownLocation(regions.toSet())
                    }
                }
            }
        }

        // Updates stored state without waiting for a location update; an empty list saves an empty
        // set.
        checkDistanceToLastKnownLocation(regions.toSet())
    }

    override fun setRegionEnabled(id: Int, enabled: Boolean) {

        // Ids that are not among the known regions are ignored, and storage is left untouched.
        val regionId = regions.find { it.id == id }?.id ?: return
        val newSet = LocationSettings(CoreModule(settings.resolve().valueCache)).currentRegions.value
            .toMutableSet()
            .let { if (enabled) it.plus(regionId) else it.minus(regionId) }

        saveRegions(newSet)
    }

    suspend fun checkDistanceToLastKnownLocation(regions: Set<Region>) {
        (if (regions.isNotEmpty()) {
            // A null last known location also gives an empty set. Example: a location 80 m from a
            // region's centre with radius 100 includes that id, while one at 120 m does not.
            scheduler.getLastKnownLocation()?.let { location ->
                regions.filter { location.distanceTo(it.location.toLocation()) <= it.radius }
                    .map { it.id }
                    .toSet()
            }
        } else {
            null
        } ?: setOf()).let(::saveRegions)
    }

    fun saveRegions(updated: Set<Int>) {
        settings.resolve().also { local ->
            val regions = LocationSettings(CoreModule(local.valueCache)).currentRegions
            // An unchanged set returns early, so neither local storage nor the remote entry is
            // rewritten.
            if (updated == regions.value.toSet()) return@also

            regions.set(updated.toList())

            remoteStateSource.saveEntry(RegionsRemoteStateEntry(updated), null)
        }
    }
}
