package app.analytics2

import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.quadarix.core.MPLocation
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends the locations a search found into the search effect's producer, as the action that loads
 * them, and closes it: one search gives one result.
 */
class LocationsCallback(private val scope: ProducerScope<*>) : (List<MPLocation>) -> Unit {
    override fun invoke(locations: List<MPLocation>) {
        @Suppress("UNCHECKED_CAST")
        (scope as ProducerScope<ZendaBexAction>).trySend(ZendaBexAction.OnSearchResultsLoaded(locations))
        scope.close()
    }
}
