/*
 * Checks the location-region condition against regions written through LocationSettings into the
 * same ProjectLocalStorage's value cache, by a one-off check and by its flow. Each test builds its
 * own in-memory storage. setUp installs a Toolkit with Json bindings on GlobalContextHolder, and
 * tearDown clears it.
 */
package com.allevan.core.location

import app.localstorage.CoreModule
import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.location2.LocationSettings
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import context.GlobalContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocationRegionConditionTest {

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json }
        // Json is bound both unqualified and under the "localStorage" qualifier, so a resolve by
        // either key finds an instance.
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { Json }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Clearing the toolkit keeps this registry from leaking into tests that run later in the
        // same process.
        GlobalContextHolder.toolkit = null
    }

    private fun params(text: String): JsonElement = Json.parseToJsonElement(text)

    @Test
    fun trueInsideAStoredRegionFalseOutside() {
        val storage = ProjectLocalStorage("project", InMemoryStorage())
        // As the location service does when the geofences report the device in regions 3 and 7.
        LocationSettings(CoreModule(storage.valueCache)).currentRegions.set(listOf(3, 7))

        val condition = LocationRegionCondition(storage)
        // With regions 3 and 7 stored, region 3 inside is true and region 5 inside is false.
        // "inside": false turns the answer round, so region 5 gives true and region 7 gives false.
        assertTrue(condition.check(params("""{"region": 3, "inside": true}""")))
        assertFalse(condition.check(params("""{"region": 5, "inside": true}""")))
        assertTrue(condition.check(params("""{"region": 5, "inside": false}""")))
        assertFalse(condition.check(params("""{"region": 7, "inside": false}""")))
    }

    @Test
    fun flowFollowsTheStoredRegions() = runBlocking {
        val storage = ProjectLocalStorage("project", InMemoryStorage())
        val regions = LocationSettings(CoreModule(storage.valueCache)).currentRegions
        val condition = LocationRegionCondition(storage)
        // The flow is built before any region is stored. Each first() takes what the flow gives at
        // that moment, so setting [4] below flips it from false to true.
        val inside = condition.checkFlow(params("""{"region": 4, "inside": true}"""))

        // Nothing stored yet: no region, so every inside check fails.
        assertFalse(inside.first())
        regions.set(listOf(4))
        assertTrue(inside.first())
    }
}
