/*
 * Decoded params of the performers list, converted into the layout data the screen uses. All
 * fields except widgets are passed across unchanged. Each WidgetCollectionData is mapped through
 * toWidgetCollection into the layout's cellLayoutData.
 */
package com.allevan.event.performers

import com.allevan.lorroren.favorites.FavoriteConfig
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.lists.Search
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.toWidgetCollection
import kotlinx.serialization.Serializable

/** The params of the performers list ("Event.PerformersList"): its layout data, with widgets. */
@Serializable
data class PerformersListData(
    val analytics: PerformersListLayoutData.Analytics,
    val broadcast: PerformersListLayoutData.Broadcast = PerformersListLayoutData.Broadcast(),
    val favorites: FavoritesEditing? = null,
    val favoritesMetadataTemplateId: String? = null,
    val favoriteConfig: FavoriteConfig? = null,
    val filteringInfo: FilteringInfo? = null,
    val search: Search? = null,
    val widgets: List<WidgetCollectionData>? = null,
) {
    /**
     * Arguments are positional, so they must follow PerformersListLayoutData's constructor order.
     * Null widgets stay null and an empty list stays empty. Each call builds a new layout object.
     */
    fun toLayoutData() = PerformersListLayoutData(
        analytics, broadcast, favorites, favoritesMetadataTemplateId, favoriteConfig, filteringInfo, search, widgets?.map { toWidgetCollection(it) },
    )
}
