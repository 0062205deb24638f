/*
 * Tests the schedule, activity and time slot repositories against in-memory Room databases. Each
 * database is handed over through a SchemaProvider whose flow follows the databases state flow.
 * Publishing a new database makes an open repository flow query again. LocalFavoritesManager is
 * tested on a ProjectLocalStorage bound in a registry, with predicates answered by the schedule
 * repository. The last test round-trips a counter predicate through its JSON text form.
 */
package app.schedule.repository

import activities.ContentActivityEntity
import androidx.room.Room
import app.activity.data.ActivityRepositoryImpl
import app.event.db.SchemaProvider
import app.favorites.ItemIdProvider
import app.favorites.LocalFavoritesManager
import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Lookup
import app.schedule2.ScheduleItemEntity
import app.timeslot.TimeSlotEntity
import com.allevan.event.dao.EventDatabase
import com.allevan.lorroren.filtering.FilteringPredicate
import com.allevan.lorroren.filtering.FilteringPredicate.Logic
import com.allevan.lorroren.filtering.FilteringPredicate.Not
import com.allevan.lorroren.filtering.FilteringPredicate.Operator.OR
import com.allevan.lorroren.filtering.FilteringPredicate.Tag
import context.GlobalContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import scope.Toolkit
import timeslot2.TimeSlotRepositoryImpl

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ScheduleRepositoryTest {
    /**
     * Null until a test publishes a database; filterNotNull makes readers wait until then.
     */
    private val databases = MutableStateFlow<EventDatabase?>(null)
    private val provider = object : SchemaProvider {
        override fun databaseFlow(): Flow<EventDatabase> = databases.filterNotNull()
    }

    /**
     * Each call builds a new, empty in-memory database, so a switch really changes the rows that
     * are read.
     */
    private fun newDatabase(vararg items: ScheduleItemEntity): EventDatabase {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java)
            .allowMainThreadQueries().build()
        database.scheduleItemDao.insert(arrayListOf(*items))
        return database
    }

    /**
     * Every item belongs to activity 3 and has no stage; the given tags fill the tag list.
     */
    private fun item(id: Long, name: String, vararg tags: String) =
        ScheduleItemEntity(id, 3, null, name, null, null, emptyList(), tags.toList(), emptyList())

    @After
    fun tearDown() {
        // Only the database still published is closed here; any replaced earlier is closed in the
        // test.
        databases.value?.close()
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun predicateFiltersItemsAndFlowRequeriesOnNewDatabase() = runBlocking {
        // A tag matches a whole tag: "musical" is not "music".
        databases.value = newDatabase(item(1, "Opening", "music"), item(2, "Film night", "film"), item(3, "Quiz", "games", "musical"))
        val repository = ScheduleRepositoryImpl(provider, Dispatchers.IO)
        // Item 1 matches the first tag and item 2 the second, so the OR yields both. Its negation
        // yields only item 3.
        val predicate = Logic(Tag("music"), OR, Tag("film"))

        val flow = repository.applyPredicate(predicate)
        assertEquals(listOf(1L, 2L), flow.first().map { it.itemId })
        assertEquals(listOf(3L), repository.applyPredicate(Not(predicate)).first().map { it.itemId })
        // A quote in a tag is a bound value, not SQL text.
        assertEquals(emptyList<Long>(), repository.applyPredicate(Tag("o'clock")).first().map { it.itemId })

        // A new database makes the same flow emit again, with the rows of the new file.
        val emissions = mutableListOf<List<Long>>()
        // The collector runs on the IO dispatcher because waitFor blocks the runBlocking thread
        // with Thread.sleep. A collector on that thread would never get to run.
        val job = launchCollect(flow) { emissions += it.map { s -> s.itemId } }
        // The first emission reflects the database already published: items 1 and 2.
        waitFor { emissions.size == 1 }
        val old = databases.value!!
        databases.value = newDatabase(item(4, "Encore", "music"))
        // The old database is closed only after the new one is published.
        old.close()
        waitFor { emissions.size == 2 }
        // The flow never completes on its own. Without the cancel, runBlocking would wait on this
        // child forever.
        job.cancel()
        assertEquals(listOf(listOf(1L, 2L), listOf(4L)), emissions)

        // These reads go to the database published last, which holds only item 4.
        assertEquals("Encore", repository.getScheduleItemById(4).first()?.name)
        assertEquals(listOf(4L), repository.getScheduleItemsForActivity(3).first().map { it.itemId })
    }

    @Test
    fun activitiesAndTimeSlotsAreReadThroughTheirRepositories() = runBlocking {
        val database = newDatabase(item(7, "Panel", "talk"))
        database.activityDao.insertActivities(arrayListOf(ContentActivityEntity(3, 1, "Panels", null, null, emptyList(), listOf("talk"))))
        database.timeSlotDao.replaceAll(arrayListOf(TimeSlotEntity(1, 7, "2026-05-01T00:00:00Z", "2026-05-01T10:00:00+02:00", null)))
        // The database is filled before it is published, so the first reads already see its rows.
        databases.value = database

        val activities = ActivityRepositoryImpl(provider, Dispatchers.IO)
        assertEquals(listOf(3L), activities.applyPredicate(Tag("talk")).first().map { it.itemId })
        assertEquals("Panels", activities.activityById(3).first()?.name)

        // The slot is looked up by its schedule item id, 7. Its last field is null, and its end
        // date reads null.
        val slot = TimeSlotRepositoryImpl(provider, Dispatchers.IO).getTimeSlot(7).first()!!
        assertEquals(10, slot.startDate!!.hour)
        assertEquals(null, slot.endDate)
    }

    @Test
    fun itemAddedToMyScheduleIsFilteredByPredicate() = runBlocking {
        databases.value = newDatabase(item(1, "Opening", "music"), item(2, "Film night", "film"))
        val registry = ScopeRegistry()
        val storage = ProjectLocalStorage("event", InMemoryStorage())
        registry.bind(ProjectLocalStorage::class, BindingScope.SINGLETON, Unit) { storage }
        // The toolkit makes the bound storage reachable through GlobalContextHolder.get(), which
        // the Lookup below uses.
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
        val repository = ScheduleRepositoryImpl(provider, Dispatchers.IO)
        // The manager finds its storage through the Lookup and answers predicates through the
        // repository. The lambda picks favoriteScheduleItemIds as the stored field.
        val mySchedule = LocalFavoritesManager<Long>(
            Lookup(ProjectLocalStorage::class, GlobalContextHolder.get(), Unit), repository,
        ) { favoriteScheduleItemIds }

        mySchedule.addFavorite(object : ItemIdProvider<Long> { override val itemId = 1L })
        mySchedule.addFavorite(object : ItemIdProvider<Long> { override val itemId = 2L })
        assertTrue(mySchedule.isFavorite(1))
        assertEquals(setOf(1L, 2L), mySchedule.favoritesFlow.first())
        // Of the favorites 1 and 2, only item 2 carries the "film" tag.
        assertEquals(setOf(2L), mySchedule.getFavoritesWithPredicate(Tag("film")).toSet())

        // Removal goes by itemId, so a new provider object with the same id is enough.
        mySchedule.removeFavorite(object : ItemIdProvider<Long> { override val itemId = 1L })
        assertFalse(mySchedule.isFavorite(1))
        assertEquals(setOf(2L), mySchedule.favoritesFlow.first())
        // Stored in the project's local storage: another manager on the same storage sees it.
        val again = LocalFavoritesManager<Long>(Lookup(ProjectLocalStorage::class, GlobalContextHolder.get(), Unit), repository) { favoriteScheduleItemIds }
        assertEquals(setOf(2L), again.favoriteIds)
    }

    @Test
    fun counterPredicateIsReadFromContentText() {
        // In the text form, NOT applies to the tag after it, and the whole parses as music OR (NOT
        // film).
        val params = kotlinx.serialization.json.Json.decodeFromString(
            com.allevan.event.favorites.myActivities.MyActivitiesCounterParams.serializer(),
            """{"predicate":"TAG music OR NOT TAG film"}""",
        )
        assertEquals(Logic(Tag("music"), OR, Not(Tag("film"))), params.predicate)
        // Encoding and decoding again must give params equal to the parsed ones.
        val text = kotlinx.serialization.json.Json.encodeToString(
            com.allevan.event.favorites.myActivities.MyActivitiesCounterParams.serializer(), params)
        assertEquals(params, kotlinx.serialization.json.Json.decodeFromString(
            com.allevan.event.favorites.myActivities.MyActivitiesCounterParams.serializer(), text))
    }

    private fun <T> kotlinx.coroutines.CoroutineScope.launchCollect(flow: Flow<T>, block: (T) -> Unit) =
        launch(Dispatchers.IO) { flow.collect { block(it) } }

    /**
     * Polls every 10 ms for up to 20 seconds, then asserts the condition once more, so a timeout
     * fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }
}
