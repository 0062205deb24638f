package maps.locations

import com.allevan.lorroren.filtering.FilteringPredicate
import app.listing2.SourceFlow
import app.listscreen.FavoritesFilter
import places.Location
import java.util.function.Predicate

interface LocationSource : FavoritesFilter<Location> {
    fun getLocations(): List<Location>
    fun getFilteredLocations(predicate: Predicate<List<String>>?, sortByName: Boolean): List<Location>
    fun findById(id: String): Location?

    override suspend fun applyPredicate(predicate: FilteringPredicate?): SourceFlow<Location> {
        // Always sorts by name; a null predicate or null values keep every location.
        return SourceFlow(getFilteredLocations(predicate?.collectValues(mapOf())?.getValues(), true), 1)
    }
}
