/*
 * Keeps favorite performer IDs in project local storage and mirrors each change to remote state.
 * Every access resolves the storage again through the lookup. addFavorite and removeFavorite
 * update the local set first, then save the whole set as a "my_performers" entry, so the remote
 * copy holds the full list rather than a delta.
 */
package zalbero

import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.listscreen.FavoritesFilter
import kotlinx.coroutines.flow.Flow
import app.localstorage.ProjectLocalStorage
import performers.PerformerRepository
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import storage.favoritesStorage

internal class ZalbeRoFiltering(
    private val repository: RemoteStateStorage,
    private val storage: Lookup<ProjectLocalStorage>,
    private val performers: PerformerRepository,
) : FavoritesManager<String> {

    override val favoriteIds: Set<String> get() = localStorage().projectKeys.favoritesStorage.favoritePerformerIds.value
    override val favoritesFlow: Flow<Set<String>> get() = localStorage().projectKeys.favoritesStorage.favoritePerformerIds.flow
    override val store: FavoritesFilter<*> get() = performers
    override fun isFavorite(itemId: String): Boolean =
        localStorage().projectKeys.favoritesStorage.favoritePerformerIds.value.contains(itemId)

    override fun addFavorite(item: ItemIdProvider<String>) {
        val id: String = item.itemId
        // Adding an ID that is already present returns early, with no remote save.
        if (id in localStorage().projectKeys.favoritesStorage.favoritePerformerIds.value) return
        val favoritePerformerIds = localStorage().projectKeys.favoritesStorage.favoritePerformerIds
        val currentFavorites: Set<String> = favoritePerformerIds.value
        favoritePerformerIds.value = currentFavorites + item.itemId
        // favoriteIds reads the stored set again after the write above, so adding b to {a} saves
        // [a, b].
        val entry = ZalbeRoRemoteState(ids = favoriteIds)
        repository.saveEntry(entry, null)
    }

    override fun removeFavorite(item: ItemIdProvider<String>) {
        val id: String = item.itemId
        // Removing an absent ID returns early, with no remote save.
        if (id !in localStorage().projectKeys.favoritesStorage.favoritePerformerIds.value) return
        val favoritePerformerIds = localStorage().projectKeys.favoritesStorage.favoritePerformerIds
        val currentFavorites: Set<String> = favoritePerformerIds.value
        favoritePerformerIds.value = currentFavorites - item.itemId
        val entry = ZalbeRoRemoteState(ids = favoriteIds)
        repository.saveEntry(entry, null)
    }

    /**
     * Resolved on each call, not cached.
     */
    fun localStorage(): ProjectLocalStorage = storage.resolve()

    companion object
}
