/*
 * Decodes the stored params on each load, counts My Schedule items, and reports any failure
 * through the logger as a null count.
 */
package counter

import app.favorites.FavoritesManager
import app.logging.Logger2
import app.logging.error
import app.schedule.repository.ScheduleRepository
import com.allevan.event.favorites.mySchedule.MyScheduleCounterParams
import com.allevan.lorroren.counter.Counter
import counters.CounterFactory
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * The My Schedule counter ("Event.MySchedule"): how many schedule items of My Schedule match the
 * predicate of its params [starting] (all of them without a predicate).
 */
class ScheduleItemDetail(
    private val starting: JsonElement,
    private val schedule: ScheduleRepository,
    private val mySchedule: FavoritesManager<Long>,
    private val logger: Logger2,
) : Counter<CounterFactory.Count> {

    override val params: JsonElement? get() = starting

    override suspend fun load(): CounterFactory.Count? = try {
        // Decoded again on every load, so a bad element fails each time and yields null.
        val predicate = SerializableFormat.decodeFromJsonElement<MyScheduleCounterParams>(starting).predicate
        val ids = mySchedule.favoriteIds
        // With a predicate, only the first emission of the filtered schedule is taken and items
        // outside My Schedule are dropped; 5 matching items of which 2 are favourites give
        // Count(2).
        CounterFactory.Count(predicate?.let { schedule.applyPredicate(it).first().count { item -> item.itemId in ids } } ?: ids.size)
    } catch (e: Exception) {
        // Errors are logged and turned into null rather than thrown.
        logger.error("Couldn't count My Schedule for $starting", e)
        null
    }

    override fun fromJson(json: JsonElement): CounterFactory.Count = SerializableFormat.decodeFromJsonElement<CounterFactory.Count>(json)
}
