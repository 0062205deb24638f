package com.allevan.lorroren.favorites

/** The icon a favourite button shows: remove for a favourite, add otherwise. */
fun FavoritesEditing.toFavoriteAction(): (Boolean) -> FavoritesEditing.Icon = { isFavorite -> if (isFavorite) remove else add }
