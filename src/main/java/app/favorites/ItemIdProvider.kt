/*
 * Exposes an item's id of type T, which FavoritesManager uses to add and remove favourites.
 */
package app.favorites

interface ItemIdProvider<T> {
    val itemId: T
}
