package com.allevan.lorroren.favorites

import com.allevan.lorroren.empty.EmptyPage
import com.allevan.lorroren.filtering.FilteringInfo
import kotlinx.serialization.Serializable

/**
 * How a list offers the user's favourites: the filtering of its favourites mode, the page shown
 * when that mode has nothing, the filter-bar button switching to it, and whether it starts there.
 */
@Serializable
data class FavoriteConfig(
    val filteringInfo: FilteringInfo? = null,
    val emptyPage: EmptyPage? = null,
    val filteringButton: FilteringButton? = null,
    val favoritesByDefault: Boolean = false,
) {
    @Serializable
    data class FilteringButton(val selected: Button, val unselected: Button)

    @Serializable
    data class Button(val title: String, val icon: String, val accessibilityLabel: String)
}
