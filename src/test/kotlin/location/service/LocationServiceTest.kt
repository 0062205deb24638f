/*
 * Each geofence batch the location service hands to `SyncSource` is recorded by a replacement
 * source bound in the started app's registry. The test re-registers `LocationAssembly` so the
 * service is built on that source. It loads a recipe with a single region 7 and runs `initialize`
 * on an IO coroutine. It polls until the last non-empty batch is exactly region 7, and the
 * permission status is checked afterwards.
 */
package location.service

import com.allevan.core.location.LocationAssembly

import android.Manifest
import android.location.Location
import app.location.bindings.LocationConfigStorage
import app.registry.BindingScope
import app.sync.Request
import app.sync.SyncSource
import com.allevan.core.location.recipe.LocationRecipe
import com.allevan.core.location.recipe.Region
import context.GlobalContextHolder
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permissions.AuthorizationStatus
import scope.Toolkit
import testing.waitFor

/**
 * The started application's location service turns the regions of the location recipe into
 * geofences once foreground location is granted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocationServiceTest {
    /**
     * Filled from the service's threads and read by the polling loop, so every access holds this
     * list's monitor.
     */
    private val geofences = mutableListOf<List<Region>>()

    @Test
    fun theLocationRecipeRegionsBecomeGeofencesOnceLocationIsGranted() {
        val application = RuntimeEnvironment.getApplication()
        // Only fine and coarse location are granted; background location is not.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The cast reaches the registry of the started application's `Toolkit`, so bindings made
        // here replace that app's.
        val registry = (GlobalContextHolder.get() as Toolkit).registry
        // The geolocation source records its geofences.
        registry.bind(SyncSource::class, BindingScope.SINGLETON, Unit) { RecordingSource() }
        // The start has loaded the bundled location recipe; then its service is made anew on this source.
        waitFor { GlobalContextHolder.resolve<LocationConfigStorage>().config.value }
        // Must run after the `SyncSource` binding above, or the new service would not be built on
        // the recording source.
        LocationAssembly().register(registry)

        val folder = Files.createTempDirectory("location").toFile()
        folder.resolve("config.json").writeText(
            """{"regions": [{"id": 7, "location": {"latitude": 28.42, "longitude": -81.46}, "radius": 150.0}]}"""
        )
        // Region 7, with a radius of 150, replaces the bundled recipe's regions for the service
        // resolved next.
        runBlocking { GlobalContextHolder.resolve<LocationRecipe>("recipe").loadConfigurationFrom(folder) }

        val service = GlobalContextHolder.resolve<LocationService>()
        // `initialize` suspends and may keep running, so it is launched on an IO scope that is
        // cancelled once the wait ends.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { service.initialize() }
        val deadline = System.currentTimeMillis() + 30000
        // The bundled content's region comes first; the recipe loaded here replaces it.
        while (synchronized(geofences) { geofences.lastOrNull { it.isNotEmpty() }?.map { it.id } != listOf(7) } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        scope.cancel()

        // Repeats the check after the loop, so a timeout fails here with the last batch the
        // service sent.
        assertEquals(listOf(7), synchronized(geofences) { geofences.last { it.isNotEmpty() } }.map { it.id })
        // Foreground location without background location is not the Granted status.
        assertEquals(AuthorizationStatus.Denied, service.getPermissionStatus())
    }

    private inner class RecordingSource : SyncSource {
        /**
         * The source never yields a location, so only the geofence path is exercised.
         */
        override fun requestLocationUpdates(requestId: Long, request: Request): Flow<Location?> = emptyFlow()
        override fun removeLocationUpdates(requestId: Long) {}
        /**
         * Stores each batch as given, so one call with several regions stays one entry in
         * `geofences`.
         */
        override fun addGeofences(geofences: List<Region>) { synchronized(this@LocationServiceTest.geofences) { this@LocationServiceTest.geofences.add(geofences) } }
        override fun isRequestingLocationUpdates(): Boolean = true
        override suspend fun getLastKnownLocation(): Location? = null
        /**
         * Calls the callback immediately, so removing geofences never waits.
         */
        override fun removeGeofences(callback: () -> Unit) = callback()
    }
}
