/*
 * Declares flow-based performer lookups by id, for all performers, or by a filter string with
 * arguments. It also supplies a default favourites filter that turns a predicate into such a
 * filtered query.
 */
package performers

import app.listscreen.FavoritesFilter
import com.allevan.event.dao.queryWithArgs
import com.allevan.event.performers.Performer
import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.coroutines.flow.Flow

internal interface PerformerRepository : FavoritesFilter<Performer> {
    fun getPerformer(itemId: String): Flow<Performer?>
    fun getAllPerformers(): Flow<List<Performer>>
    fun getPerformersByFilter(filter: String?, args: List<Any?> = emptyList()): Flow<List<Performer>>

    override suspend fun applyPredicate(predicate: FilteringPredicate): Flow<List<Performer>> {
        // Passes an empty map to queryWithArgs, then forwards the resulting query text and
        // arguments to getPerformersByFilter.
        val predicateString = predicate.queryWithArgs(emptyMap())
        return getPerformersByFilter(predicateString.query, predicateString.args)
    }
}
