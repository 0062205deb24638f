/*
 * Exercises three parts of the application start on their own, each with its own setup. The first
 * fills a ScopeRegistry from ToolkitAssembly and MainAppAssembly, publishes it and runs the
 * registry's pending callbacks before resolving anything. The second hands RegistrationSync a
 * RemoteStateStorage that only records what it is given, then checks the single entry and its JSON
 * round trip. The third builds a Content with three states and checks that it survives
 * serialization and that its toString leaves out the archive's second constructor argument.
 * tearDown clears the global toolkit so one test's registry cannot leak into the next.
 */
package com.allevan.app

import app.config.AppConfigRepository
import app.geolocation.NoOpGeolocationProvider
import app.logging.Logger
import app.registry.ScopeRegistry
import app.remotestate.RemoteStateStorage
import app.sync.SyncSource
import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.manager.Content
import com.allevan.core.content.manager.State
import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.toolkit.di.assembly.ToolkitAssembly
import context.GlobalContextHolder
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import remotestate.serializers.RegistrationSync
import scope.Toolkit
import secrets.Secrets

/**
 * The parts of KibaApplication.onCreate that are in the build: MainAppAssembly's bindings, the
 * registration entry sent at start, and the content record that the content initialiser keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppStartPartsTest {
    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun mainAppAssemblyBindsTheSecretsAndTheLocationSource() {
        val application = RuntimeEnvironment.getApplication()
        val registry = ScopeRegistry()
        registry.add(ToolkitAssembly(application))
        registry.add(MainAppAssembly())
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, application)
        // Each queued callback is run with the registry only after the toolkit is published, and
        // the resolves below come after that.
        registry.pending.forEach { it.callback.execute(registry) }

        // Two resolves returning the same instance show that Secrets is bound as one shared
        // object.
        assertSame(GlobalContextHolder.resolve<Secrets>(), GlobalContextHolder.resolve<Secrets>())
        val source = GlobalContextHolder.resolve<SyncSource>()
        assertTrue(source is NoOpGeolocationProvider)
        // The bound sync source is the no-op geolocation provider, and it reports that it is not
        // requesting location updates.
        assertTrue(!source.isRequestingLocationUpdates())
    }

    @Test
    fun registrationSyncQueuesOneAppEntry() {
        val saved = mutableListOf<Pair<RemoteStateEntry, String?>>()
        // The storage keeps every entry with its project id in a list instead of persisting it, so
        // the test can count and inspect what sync saved.
        val storage = object : RemoteStateStorage {
            override val localStorage: Json = Json
            override fun saveEntry(entry: RemoteStateEntry, projectId: String?) {
                saved.add(entry to projectId)
            }
        }
        RegistrationSync(AppConfigRepository(RuntimeEnvironment.getApplication())).sync(storage)

        // single() throws unless exactly one entry was saved, so this line also checks that sync
        // queues one entry and no more.
        val (entry, project) = saved.single()
        assertEquals("registration", entry.action)
        assertEquals(RemoteStateEntry.Scope.APP, entry.scope)
        // An app-scope entry is saved with a null project id.
        assertNull(project)
        assertEquals("android", entry.details!!.jsonObject["platform"]!!.jsonPrimitive.content)
        assertEquals(35, entry.details!!.jsonObject["sdk_version"]!!.jsonPrimitive.int)
        // Stored queues are lists of entries in local storage
        val encoded = Json.encodeToString(RemoteStateEntry.serializer(), entry)
        // Decoding the encoded entry and reading its action back shows the entry survives a JSON
        // round trip.
        assertEquals("registration", Json.decodeFromString(RemoteStateEntry.serializer(), encoded).action)
    }

    @Test
    fun contentKeepsItsStateHistoryThroughJson() {
        val content = Content(ContentArchive(File("initial.zip"), "secret"), 3, 1, "project")
        content.addState(State.Opened(setOf(ContentRecipeInfo("LorroRen.TabBar", 1))))
        content.addState(State.Processed(setOf(ContentRecipeKey("LorroRen.TabBar", 1))))
        // The states are added in the order Opened, Processed, Applied, so Applied is the latest.
        content.addState(State.Applied())

        val decoded = Json.decodeFromString(Content.serializer(), Json.encodeToString(Content.serializer(), content))
        // Equality after the round trip, together with the recipe sets read from the decoded copy,
        // shows that the Opened and Processed states are kept through serialization.
        assertEquals(content, decoded)
        assertEquals(setOf(ContentRecipeInfo("LorroRen.TabBar", 1)), decoded.recipeInfos())
        assertEquals(setOf(ContentRecipeKey("LorroRen.TabBar", 1)), decoded.recipeKeys())
        assertTrue(decoded.toString().contains("Applied"))
        // toString names the latest state but does not include "secret", the archive's second
        // constructor argument.
        assertTrue(!decoded.toString().contains("secret"))
    }
}
