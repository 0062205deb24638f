package app.schedule

import com.allevan.lorroren.filtering.FilteringPredicate
import com.allevan.maps.locationlist.LocationListViewModel

class TagsFilterContinuation(
    private val locationList: LocationListViewModel,
) : suspend (FilteringPredicate.FilteringPredicateComputed?) -> Any? {

    /**
     * A null computed predicate passes null tags. The second argument is always true here.
     */
    override suspend fun invoke(computed: FilteringPredicate.FilteringPredicateComputed?): Any? {
        // Filter the locations by the currently selected tags, if any.
        return locationList.locationStore.filterByTags(computed?.tags, true)
    }
}
