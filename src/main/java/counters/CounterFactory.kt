/*
 * Decodes the predicate from the params on each load and counts either the favourites it matches
 * or all favourite ids; failures are logged and give null. Count is shared with the My Schedule
 * counter.
 */
package counters

import app.favorites.FavoritesManager
import app.logging.Logger2
import app.logging.error
import com.allevan.lorroren.counter.Counter
import com.allevan.maps.common.MyLocationsCounterParams
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Counts the favourites of [favoritesManager] that match the predicate of the counter's params
 * [starting] (all of them without a predicate).
 */
class CounterFactory(
    private val starting: JsonElement,
    private val favoritesManager: FavoritesManager<String>,
    private val logger: Logger2,
) : Counter<CounterFactory.Count> {

    override val params: JsonElement? get() = starting

    override suspend fun load(): Count? = try {
        val predicate = SerializableFormat.decodeFromJsonElement<MyLocationsCounterParams>(starting).predicate
        // No predicate counts every favourite id, so 7 favourites give Count(7).
        Count(predicate?.let { favoritesManager.getFavoritesWithPredicate(it).size } ?: favoritesManager.favoriteIds.size)
    } catch (e: Exception) {
        logger.error("Couldn't count my locations for $starting", e)
        null
    }

    override fun fromJson(json: JsonElement): Count = SerializableFormat.decodeFromJsonElement<Count>(json)

    /**
     * Serializable so fromJson can decode it; serializer2 hands out the generated serializer.
     */
    @Serializable
    data class Count(val count: Int) : SerializableFormat<Count> {
        override fun serializer2(): KSerializer<Count> = serializer()
    }
}
