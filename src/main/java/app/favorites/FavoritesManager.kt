/*
 * Tracks favourite ids of type T and can narrow them to the ones that match a filtering predicate,
 * using the store.
 */
package app.favorites

import app.listscreen.FavoritesFilter
import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

interface FavoritesManager<T> {
    fun isFavorite(id: T): Boolean
    val favoriteIds: Set<T>
    val favoritesFlow: Flow<Set<T>>
    fun addFavorite(item: ItemIdProvider<T>)
    fun removeFavorite(item: ItemIdProvider<T>)
    val store: FavoritesFilter<*>

    @Suppress("UNCHECKED_CAST")
    suspend fun getFavoritesWithPredicate(predicate: FilteringPredicate): Collection<T> {
        val filterManager = store
        val favoritesFlow = filterManager.applyPredicate(predicate)
        // Only the first emission of the filtered flow is used. For example, favourites {1,2,3}
        // and filtered ids [2,3,4] give {2,3}.
        val firstFilteredFavorites = favoritesFlow.first()
        val listOfIds = firstFilteredFavorites.map { it.itemId }

        // Only the favourites whose ids are among the filtered items remain.
        return favoriteIds intersect (listOfIds.toSet() as Set<T>)
    }
}
