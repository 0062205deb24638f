/*
 * Wires a ScopeRegistry by hand with the conditions and event bindings, an in-memory Room event
 * database and in-memory project storage. It then checks that "Event.IsInMyActivities" follows the
 * "MyActivities" favourites manager. Favourites are added and removed through the manager, and
 * both the condition set checker and the tag-filtered favourites read each change back. After the
 * test the database is closed and the global toolkit cleared.
 */
package com.allevan.event

import activities.ContentActivityEntity
import androidx.room.Room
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
import app.resolve.resolve
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.event.dao.EventDatabase
import com.allevan.lorroren.filtering.FilteringPredicate.Tag
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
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

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class EventFavoritesTest {
    private lateinit var database: EventDatabase

    @After
    fun tearDown() {
        database.close()
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun favouritedActivityMeetsTheMyActivitiesCondition() = runBlocking {
        // The test body runs on the test's main thread, so Room's main-thread check is turned off.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java)
            .allowMainThreadQueries().build()
        // Activity 3 is tagged "talk" and activity 4 "music"; the tag filter below relies on
        // these.
        database.activityDao.insertActivities(arrayListOf(
            ContentActivityEntity(3, 1, "Panels", null, null, emptyList(), listOf("talk")),
            ContentActivityEntity(4, 2, "Concert", null, null, emptyList(), listOf("music")),
        ))
        val registry = ScopeRegistry()
        // ignoreUnknownKeys lets decoding skip fields the models don't declare.
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json { ignoreUnknownKeys = true } }
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { Logger() }
        registry.bind(ProjectLocalStorage::class, BindingScope.SINGLETON, Unit) { ProjectLocalStorage("event", InMemoryStorage()) }
        registry.add(ConditionsAssembly(), EventBindings())
        // The database the content pipeline would publish.
        registry.bind(SchemaProvider::class, BindingScope.SINGLETON, Unit) {
            // flowOf emits this one database and then completes.
            object : SchemaProvider { override fun databaseFlow(): Flow<EventDatabase> = flowOf(database) }
        }
        // Installed before the first resolve, so any lookup through GlobalContextHolder during the
        // test uses this registry.
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())

        val checker = registry.resolve<ConditionSetChecker>()
        // One condition under the key "panels" asks whether activity 3 is in My Activities, with
        // fallback false.
        val inMyActivities = ConditionSet(
            "panels",
            mapOf("panels" to ConditionInfo(ConditionInfo.Key("Event.IsInMyActivities"), Json.parseToJsonElement("""{"activityId": 3}"""), fallback = false)),
        )
        // Nothing is favoured yet, so the set is not met.
        assertFalse(checker.isMet(inMyActivities))

        val myActivities = registry.resolve<FavoritesManager<Long>>("MyActivities")
        myActivities.addFavorite(object : ItemIdProvider<Long> { override val itemId = 3L })
        myActivities.addFavorite(object : ItemIdProvider<Long> { override val itemId = 4L })
        // With 3 and 4 favoured the set is met. The tag filter keeps only 3, the one tagged
        // "talk".
        assertTrue(checker.isMet(inMyActivities))
        // Favourites filtered by the activities' tags, read from the event database.
        assertEquals(setOf(3L), myActivities.getFavoritesWithPredicate(Tag("talk")).toSet())

        myActivities.removeFavorite(object : ItemIdProvider<Long> { override val itemId = 3L })
        // Removing 3 leaves only 4, so the condition fails again.
        assertFalse(checker.isMet(inMyActivities))
        // A fresh resolve of the same qualifier sees {4}, so it shares the manager's state.
        assertEquals(setOf(4L), registry.resolve<FavoritesManager<Long>>("MyActivities").favoritesFlow.first())
    }
}
