package com.quadarix.core

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * Offline start of the SDK's data: the loaders read the JSON cached for the solution (no server
 * reachable) and parse it into buildings with floors and into locations, which the location
 * service then finds by id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SdkCachedDataLoadTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun offline() {
        AppContextInitializer.setContext(context)
        NetworkUtils.setAllowDownload(false)
    }

    @After
    fun online() = NetworkUtils.setAllowDownload(true)

    @Test
    fun buildingsComeFromTheCacheWithTheirFloors() {
        val loader = BuildingCollectionLoader(WeakReference(context), "demo", "en", null)
        AppContextInitializer.writeFile(
            loader.filePath, null,
            """[{"id":"b1","administrativeId":"Hall A","venueId":"v1","defaultFloor":0,
                 "floors":[{"id":"f0","name":"Ground","floorIndex":0},{"id":"f1","name":"Upper","floorIndex":1}]}]"""
                .toByteArray()
        )

        var buildings: MPBuildingCollection? = null
        loader.deliverTo { value, error ->
            assertNull(error)
            buildings = value as MPBuildingCollection?
        }

        val hall = buildings?.getBuildingById("b1")
        assertNotNull(hall)
        assertEquals("Upper", hall!!.getFloorByIndex(1).displayName)
        assertEquals(listOf(0, 1), hall.floors.map { it.floorIndex })
    }

    @Test
    fun locationsComeFromTheCacheWithFloorAndName() {
        val loader = LocationCache(WeakReference(context), "demo", "en", null)
        AppContextInitializer.writeFile(
            loader.filePath, null,
            """[{"id":"l1","geometry":{"type":"Point","coordinates":[12.0,55.0]},
                 "properties":{"name":"Stage","floor":"1","building":"Hall A","venue":"v1","type":"stage"}},
                {"id":"l2","geometry":{"type":"Point","coordinates":[12.001,55.0]},
                 "properties":{"name":"Cafe","floor":"0","building":"Hall A","venue":"v1","type":"food"}}]"""
                .toByteArray()
        )

        var collection: LocationCollection? = null
        loader.deliverTo { value, _ -> collection = value as LocationCollection? }

        val onUpperFloor = collection!!.addedLocations.filter { it.floorIndex == 1 }
        assertEquals(listOf("Stage"), onUpperFloor.map { it.name })

        // The location service finds them by id, as QuadaRix.getLocationById does.
        val store = LocationStore()
        store.storeLocations(collection!!.addedLocations, store.defaultSource)
        assertEquals("Cafe", store.getLocation("l2")?.name)
    }
}
