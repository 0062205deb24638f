/*
 * Defines map location lookups and gives favorites filtering a default that runs one filtered
 * query.
 */
package maps.locations

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import app.listscreen.FavoritesFilter
import places.Location
import java.util.function.Predicate

interface LocationSource : FavoritesFilter<Location> {
    fun getLocations(): List<Location>
    fun getFilteredLocations(predicate: Predicate<List<String>>?, sortByName: Boolean): List<Location>
    fun findById(id: String): Location?

    override suspend fun applyPredicate(predicate: FilteringPredicate): Flow<Iterable<Location>> {
        // The predicate's values, collected from an empty map, filter by tags; results are always
        // name-sorted and sent as a single-value flow.
        return flowOf(getFilteredLocations(predicate.collectValues(mapOf()).getValues(), true))
    }
}
