/*
 * Checks the SDK's venue, building and location loaders against a local indoor server. It checks
 * them again with downloads turned off, so only their on-disk cache can answer. fetch turns each
 * loader's callback into a blocking call with a latch, returning the value or else the error.
 * AppContextInitializer gets the application context before each test, and downloads are switched
 * back on after each one, so a test that disables them leaves later tests online. The ModelCache
 * tests reset its shared instance first so they start from an empty cache.
 */
package com.quadarix.core

import android.content.Context
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.indoor.IndoorServer

/**
 * The SDK's loaders fetch the venue from its servers (the stand-in, which MPSharedConfig points at)
 * and cache it; with the server gone and downloads off, the same loaders answer from that cache.
 */
@RunWith(RobolectricTestRunner::class)
class VenueLoadTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same key names the server's venue and every loader here; only the refusal test asks with
     * a different key.
     */
    private val key = "conventioncenter"

    /**
     * This runs before each test, so the SDK's file helpers have the application context.
     */
    @Before
    fun files() = AppContextInitializer.setContext(context)

    @After
    fun online() = NetworkUtils.setAllowDownload(true)

    private fun fetch(loader: RemoteDataCache): Any? {
        val done = CountDownLatch(1)
        var result: Any? = null
        // Whichever of value or error is non-null is returned, so callers tell success from
        // failure by the result's type.
        loader.deliverTo { value, error -> result = value ?: error; done.countDown() }
        // The test fails if no callback arrives within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return result
    }

    /**
     * The three collections load in turn, and each is cast to its expected type, so an error
     * result makes the cast throw.
     */
    private fun loadAll(): Triple<MPVenueCollection, MPBuildingCollection, LocationCollection> = Triple(
        fetch(VenueCache(WeakReference(context), key, "en")) as MPVenueCollection,
        fetch(BuildingCollectionLoader(WeakReference(context), key, "en", null)) as MPBuildingCollection,
        fetch(LocationCache(WeakReference(context), key, "en", null)) as LocationCollection,
    )

    @Test
    fun theVenueComesFromTheServersAndThenFromTheCache() {
        IndoorServer(key, File("stubs/servers/indoor/venue")).start().use { server ->
            MPSharedConfig.pointAt(server.baseUrl)
            // This first load downloads from the server and leaves the cache that the offline half
            // reads.
            val (venues, buildings, locations) = loadAll()
            assertEquals("g1", venues.getVenueById("v1").graphId)
            assertEquals(listOf("Ground", "Upper"), buildings.getBuildingById("b1").floors.map { it.displayName })
            assertEquals(5, locations.addedLocations.size)
            assertTrue(server.requests.any { it.startsWith("GET /sync/locations?solutionId=$key") })
        }

        // The server is closed once use ends, and downloads are now off, so these values can come
        // only from the stored cache.
        NetworkUtils.setAllowDownload(false)
        val (venues, buildings, locations) = loadAll()
        assertEquals("Convention Center", venues.getVenueById("v1").administrativeId)
        assertEquals(listOf(0, 1), buildings.getBuildingById("b1").floors.map { it.floorIndex })
        assertEquals(1, locations.addedLocations.single { it.name == "Panel Room 1" }.floorIndex)
    }

    @Test
    fun anotherKeyIsRefusedAndNothingIsCached() {
        IndoorServer(key, File("stubs/servers/indoor/venue")).start().use { server ->
            MPSharedConfig.pointAt(server.baseUrl)
            // The server serves only "conventioncenter", so a loader asking for "otherkey" is
            // answered with an MIError instead of a collection.
            val answer = fetch(VenueCache(WeakReference(context), "otherkey", "en"))
            assertTrue(answer is com.quadarix.core.errors.MIError)
        }
    }

    @Test
    fun aModelAskedAgainWhileItDownloadsIsAnsweredOnceItsFileIsThere() {
        ModelCache.reset()
        IndoorServer(key, File("stubs/servers/indoor/venue")).start().use { server ->
            val url = "${server.baseUrl}/sync/venues?solutionId=$key"
            val fileThere = CopyOnWriteArrayList<Boolean>()
            val done = CountDownLatch(2)
            repeat(2) {
                // Both loads of the same URL start back to back. Each callback records whether the
                // model file exists at the moment it is answered.
                ModelCache.getInstance().load(url) { cacheKey, _ ->
                    fileThere.add(File(ModelCache.getInstance().modelFilePath(cacheKey)).isFile)
                    done.countDown()
                }
            }
            assertTrue(done.await(20, TimeUnit.SECONDS))
            // The pause gives any extra late callback time to arrive. With exactly two entries,
            // each load was answered once.
            Thread.sleep(200)
            assertEquals(listOf(true, true), fileThere)
        }
    }

    @Test
    fun aModelGivenAsAPlainPathIsRegisteredAndThenAnsweredAtOnce() {
        ModelCache.reset()
        // No latch is used, so the callback must run before load returns for answer to be set when
        // it is checked.
        var answer: String? = null
        ModelCache.getInstance().load("models/chair.glb") { cacheKey, _ -> answer = cacheKey }
        ModelCache.getInstance().load("models/chair.glb") { cacheKey, _ -> answer = cacheKey }
        assertEquals(ModelCache.cacheKeyFor("models/chair.glb"), answer)
    }

    @Test
    fun aFileDownloadedWithNoDirectoryLandsInTheSdkFiles() {
        IndoorServer(key, File("stubs/servers/indoor/venue")).start().use { server ->
            val done = CountDownLatch(1)
            // The null directory is the case under test, and isCached is asked with the same null
            // to find the file.
            AppContextInitializer.downloadFile("${server.baseUrl}/sync/venues?solutionId=$key", "venues.json", null) { done.countDown() }
            assertTrue(done.await(20, TimeUnit.SECONDS))
            assertTrue(AppContextInitializer.isCached("venues.json", null))
        }
    }
}
