package performers

import app.filtering.FilterOptions
import app.listscreen.FavoritesFilter
import com.allevan.event.performers.Performer
import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.coroutines.flow.Flow

internal interface PerformerRepository : FavoritesFilter<Performer> {
    fun getPerformer(itemId: String): Flow<Performer?>
    fun getAllPerformers(): Flow<List<Performer>>
    fun getPerformersByFilter(filter: String?): Flow<List<Performer>>

    /**
     * A null predicate gives a null filter string. The predicate is evaluated against an empty
     * map, so every performer is matched against the same fixed string.
     */
    override fun applyPredicate(predicate: FilteringPredicate?, options: FilterOptions): Flow<List<Performer>> {
        val predicateString = predicate?.evaluate(emptyMap())?.format()
        return getPerformersByFilter(predicateString)
    }
}
