package app.favorites

import app.listscreen.FavoritesFilter
import app.localstorage.LocalStorageProperty
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import kotlinx.coroutines.flow.Flow
import storage.FavoritesStorage
import storage.favoritesStorage

/**
 * Favourites kept only on the device ("MySchedule", "MyActivities"): the ids live in the current
 * project's local storage, in the set that [ids] picks. [store] is the repository of the items,
 * used to filter favourites by a predicate.
 */
class LocalFavoritesManager<T>(
    private val storage: Lookup<ProjectLocalStorage>,
    override val store: FavoritesFilter<*>,
    private val ids: FavoritesStorage.() -> LocalStorageProperty<Set<T>>,
) : FavoritesManager<T> {

    override val favoriteIds: Set<T> get() = idsProperty().value
    override val favoritesFlow: Flow<Set<T>> get() = idsProperty().flow

    override fun isFavorite(id: T): Boolean = id in idsProperty().value

    override fun addFavorite(item: ItemIdProvider<T>) {
        val property = idsProperty()
        // Adding an id already present leaves the stored set as it is.
        if (item.itemId in property.value) return
        property.set(property.value + item.itemId)
    }

    override fun removeFavorite(item: ItemIdProvider<T>) {
        val property = idsProperty()
        if (item.itemId !in property.value) return
        property.set(property.value - item.itemId)
    }

    // Read again on every call, so the ids follow whichever project storage the lookup returns.
    private fun idsProperty(): LocalStorageProperty<Set<T>> = storage.resolve().projectKeys.favoritesStorage.ids()
}
