/*
 * Builds its own ScopeRegistry with just enough bindings, including in-memory project storage, an
 * event database flow that never emits and a RemoteStateStorage that records entries. It installs
 * that registry as the global toolkit, and tearDown removes it again. One test then adds "p1" to
 * the "ZalbeRo" favourites twice and removes it once. After each step it checks the
 * Event.IsInZalbeRo condition and the remote-state entries that were saved.
 */
package zalbero

import app.conditions2.ConditionSetChecker
import app.event.db.SchemaProvider
import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.logging.Logger
import app.logging.Logger2
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.remotestate.RemoteStateStorage
import app.resolve.resolve
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.event.EventBindings
import context.GlobalContextHolder
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import scope.Toolkit

/** The performers' "ZalbeRo" favourites: kept in the project's storage, sent as remote state, read by Event.IsInZalbeRo. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ZalbeRoFavoritesTest {
    @After
    fun tearDown() {
        // Clears the global toolkit so that later tests do not resolve from this registry.
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun favouritePerformerMeetsTheConditionAndIsSentAsRemoteState() {
        // Every entry passed to saveEntry, kept in order.
        val saved = mutableListOf<RemoteStateEntry>()
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json { ignoreUnknownKeys = true } }
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { Logger() }
        // Storage held in memory, so the favourites start empty in each run.
        registry.bind(ProjectLocalStorage::class, BindingScope.SINGLETON, Unit) { ProjectLocalStorage("event", InMemoryStorage()) }
        // The ConditionSetChecker and the "ZalbeRo" manager resolved below can only come from
        // these two, because the other bindings here don't supply them.
        registry.add(ConditionsAssembly(), EventBindings())
        // The database flow never emits, so the test needs no event content.
        registry.bind(SchemaProvider::class, BindingScope.SINGLETON, Unit) { object : SchemaProvider { override fun databaseFlow() = emptyFlow<com.allevan.event.dao.EventDatabase>() } }
        registry.bind(RemoteStateStorage::class, BindingScope.SINGLETON, Unit) {
            object : RemoteStateStorage {
                override val localStorage = Json
                /**
                 * Records the entry and ignores the project id.
                 */
                override fun saveEntry(entry: RemoteStateEntry, projectId: String?) { saved += entry }
            }
        }
        // Installed before anything is resolved, so code that reads GlobalContextHolder sees this
        // registry.
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())

        val checker = registry.resolve<ConditionSetChecker>()
        val inZalbeRo = ConditionSet(
            "band",
            mapOf("band" to ConditionInfo(ConditionInfo.Key("Event.IsInZalbeRo"), Json.parseToJsonElement("""{"performerId": "p1"}"""), fallback = false)),
        )
        // "p1" is not a favourite yet, so the condition is not met.
        assertFalse(checker.isMet(inZalbeRo))

        val zalbeRo = registry.resolve<FavoritesManager<String>>("ZalbeRo")
        zalbeRo.addFavorite(object : ItemIdProvider<String> { override val itemId = "p1" })
        // A repeated add, after which saved.size must still be 1, so a duplicate sends nothing.
        zalbeRo.addFavorite(object : ItemIdProvider<String> { override val itemId = "p1" })
        assertTrue(checker.isMet(inZalbeRo))
        assertEquals(1, saved.size)
        assertEquals("my_performers", saved[0].action)
        // The details hold the current favourite ids, which is ["p1"] here.
        assertEquals(JsonArray(listOf(JsonPrimitive("p1"))), saved[0].details)

        zalbeRo.removeFavorite(object : ItemIdProvider<String> { override val itemId = "p1" })
        assertFalse(checker.isMet(inZalbeRo))
        // After the removal a second entry is sent with an empty array, so each change sends the
        // whole list.
        assertEquals(JsonArray(emptyList()), saved[1].details)
    }
}
