package com.allevan.event.automation

import activities.ContentActivityEntity
import androidx.room.Room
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
import app.schedule2.ScheduleItemEntity
import automation.AutomationListener
import com.allevan.core.automation.AutomationInfo
import com.allevan.event.EventBindings
import com.allevan.event.schedule.ScheduleAssembly
import com.allevan.event.dao.EventDatabase
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FavouriteAutomationsTest {
    private lateinit var database: EventDatabase

    @After
    fun tearDown() {
        database.close()
        GlobalContextHolder.toolkit = null
    }

    private fun id(value: Long) = object : ItemIdProvider<Long> { override val itemId = value }

    private fun item(id: Long, activityId: Long) =
        ScheduleItemEntity(id, activityId, null, "Item $id", null, null, emptyList(), emptyList(), emptyList())

    @Test
    fun activityWithOneScheduleItemBringsItIntoMySchedule() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java)
            .allowMainThreadQueries().build()
        database.activityDao.insertActivities(arrayListOf(
            ContentActivityEntity(3, 1, "Panel", null, null, emptyList(), emptyList()),
            ContentActivityEntity(4, 2, "Festival", null, null, emptyList(), emptyList()),
            ContentActivityEntity(5, 3, "Workshop", null, null, emptyList(), emptyList()),
        ))
        database.scheduleItemDao.insert(arrayListOf(item(7, 3), item(8, 4), item(9, 4), item(10, 5)))
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json { ignoreUnknownKeys = true } }
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { Logger() }
        registry.bind(ProjectLocalStorage::class, BindingScope.SINGLETON, Unit) { ProjectLocalStorage("event", InMemoryStorage()) }
        // The automations set up again on each project switch (none here).
        registry.bind(content.manager.ContentDescriptor::class, BindingScope.SINGLETON, Unit) {
            object : content.manager.ContentDescriptor { override fun state() = kotlinx.coroutines.flow.MutableSharedFlow<String?>(); override val name: String? = "event" }
        }
        registry.add(EventBindings(), AutomationAssembly(), ScheduleAssembly())
        registry.bind(SchemaProvider::class, BindingScope.SINGLETON, Unit) {
            object : SchemaProvider { override fun databaseFlow(): Flow<EventDatabase> = flowOf(database) }
        }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())

        // As the event configuration lists them.
        val automations = Json.decodeFromString<List<AutomationInfo>>("""[
            {"key": {"name": "Event.AddToMyScheduleIfOnlyOneScheduleItem", "version": 1}},
            {"key": {"name": "Event.AddToMyActivitiesIfOnlyScheduleItem", "version": 1}},
            {"key": {"name": "Event.RemoveFromMyScheduleIfOnlyOneScheduleItem", "version": 1}}
        ]""")
        registry.resolve<AutomationListener>().register(automations)
        val myActivities = registry.resolve<FavoritesManager<Long>>("MyActivities")
        val mySchedule = registry.resolve<FavoritesManager<Long>>("MySchedule")
        // The automations follow the favourites from when they collect them.
        waitFor { subscribers(myActivities) == 2 && subscribers(mySchedule) == 1 }
        // A subscriber reads the state it starts from just after it is counted; a change made before
        // that read would be taken as the start (nothing to tell the test when it has happened).
        Thread.sleep(300)
        myActivities.addFavorite(id(3))
        myActivities.addFavorite(id(4))
        waitFor { mySchedule.favoriteIds == setOf(7L) }
        // Item 7 joining My Schedule is handled too (its activity is already in); item 10 joins after it,
        // and its activity joining shows that both are handled, so none of it races what follows.
        mySchedule.addFavorite(id(10))
        waitFor { 5L in myActivities.favoriteIds }

        // Removing the activity takes its only item out of My Schedule.
        myActivities.removeFavorite(id(3))
        waitFor { mySchedule.favoriteIds == setOf(10L) }

        // An activity with two items stays out. (Re-adding item 7 here could go unseen: the automations
        // follow a state flow, which skips a state they were too slow to collect.)
        myActivities.removeFavorite(id(4))
        mySchedule.addFavorite(id(8))
        Thread.sleep(300)
        assertEquals(setOf(5L), myActivities.favoriteIds)
        assertEquals(setOf(8L, 10L), mySchedule.favoriteIds)
    }

    private fun subscribers(manager: FavoritesManager<Long>) =
        (manager.favoritesFlow as MutableStateFlow<*>).subscriptionCount.value

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }
}
