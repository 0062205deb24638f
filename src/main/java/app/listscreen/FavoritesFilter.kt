/*
 * Filters items by a predicate and returns them as a flow of iterables, and each item exposes its
 * itemId.
 */
package app.listscreen

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.coroutines.flow.Flow

interface FavoritesFilter<T : FavoritesFilter.ItemIdHolder<*>> {
    suspend fun applyPredicate(predicate: FilteringPredicate): Flow<Iterable<T>>

    interface ItemIdHolder<V> {
        val itemId: V
    }
}
