package mylocations

import com.allevan.maps.common.IsInMyLocationsCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Whether the condition's location is in "my locations", again on each change of the favourites.
 */
internal class MyLocationsFlow(
    private val favorites: Flow<Set<String>>,
    private val parameter: IsInMyLocationsCondition.MyLocationData,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        favorites.map { parameter.locationId in it }.distinctUntilChanged().collect(collector)
}
