package com.allevan.lorroren.favorites

/** The icon a favourite button shows: remove for a favourite, add otherwise. */
fun FavoritesEditing.toFavoriteAction(): (Boolean) -> FavoritesEditing.Icon = { isFavorite -> if (isFavorite) remove else add }

/** The favourite button's icons of a list, from its localized favourites editing. */
fun buildFavoritesEditing(editing: FavoritesEditing): (Boolean) -> FavoritesEditing.Icon = editing.toFavoriteAction()
