package com.quadarix.core

import android.app.Application
import android.os.Looper
import com.quadarix.core.errors.MIError
import java.io.File
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.indoor.IndoorServer

/**
 * QuadaRix.load, as the wayfinding screen calls it, gets ready with the venue from the servers' stand-in;
 * after a restart with no server reachable it gets ready again from what it cached.
 */
@RunWith(RobolectricTestRunner::class)
class QuadaRixLoadTest {

    private val app = RuntimeEnvironment.getApplication() as Application
    private val key = "conventioncenter"

    @After
    fun online() = NetworkUtils.setAllowDownload(true)

    private fun <T> await(start: (CountDownLatch) -> Unit, result: () -> T): T {
        val done = CountDownLatch(1)
        start(done)
        val end = System.currentTimeMillis() + 30_000
        while (done.count > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("no answer in time, state " + QuadaRix.getInternal().getState(), 0L, done.count)
        return result()
    }

    private fun load(): MIError? {
        var error: MIError? = MIError(0)
        return await({ done -> QuadaRix.load(app, key) { error = it; done.countDown() } }) { error }
    }

    private fun search(text: String): List<String> {
        var found: List<MPLocation>? = null
        val query = MPQuery.Builder().setQuery(text).build()
        val filter = MPFilter.Builder().build()
        return await({ done -> QuadaRix.getLocationsAsync(query, filter) { l, _ -> found = l; done.countDown() } }) {
            found.orEmpty().map { it.name }
        }
    }

    /** The location by id: the SDK's store indexes loaded locations on a pool thread, which may finish just after READY. */
    private fun indexed(id: String): MPLocation? {
        val end = System.currentTimeMillis() + 20_000
        while (QuadaRix.getLocationById(id) == null && System.currentTimeMillis() < end) Thread.sleep(20)
        return QuadaRix.getLocationById(id)
    }

    @Test
    fun loadGetsReadyFromTheServersAndThenFromTheCache() {
        IndoorServer(key, File("stubs/servers/indoor/venue")).start().use { server ->
            MPSharedConfig.pointAt(server.baseUrl)
            assertNull(load())
            assertEquals("Panel Room 1", indexed("panel")?.name)
            assertEquals(listOf("Main Stage"), search("stage"))
            // A name that starts with the text comes before those that only contain it.
            assertEquals("Restrooms", search("r").first())
            assertTrue(server.requests.any { it.startsWith("GET /sync/locations?solutionId=$key") })
        }

        QuadaRix.destroy()
        NetworkUtils.setAllowDownload(false)
        assertNull(load())
        assertEquals(1, indexed("panel")?.floorIndex)
        assertTrue(QuadaRix.isReady())
    }

    @Test
    fun aVenueHandlerGivenANewLanguageFetchesItsGraphInIt() {
        IndoorServer(key, File("stubs/servers/indoor/venue")).start().use { server ->
            MPSharedConfig.pointAt(server.baseUrl)
            assertNull(load())
            lateinit var handler: SolutionDataLoader
            await({ done -> handler = SolutionDataLoader("v1") { done.countDown() } }) {}

            // What QuadaRixLoader.updateDataProviderUrls tells each venue handler on a language change
            handler.setBuildingFilter("da")
            await({ done -> MPThreadManager.post { handler.loadAll { done.countDown() } } }) {}

            assertTrue(server.requests.any { it.startsWith("GET /sync/graph?") && "lr=da" in it && "venueId=v1" in it })
        }
    }
}
