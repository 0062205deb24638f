package com.allevan.lorroren.list.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.empty.EmptyPage
import com.allevan.lorroren.favorites.FavoriteConfig
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.interests.integration.IntegratedInterestsData
import com.allevan.lorroren.topbar.TopBarData
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * A list screen's parameters as the content gives them (see ListScreenRoute): its mode, texts,
 * filters, widgets, favourites and, for a tapped item, the route link opened with the item's id
 * as [itemRouteParameter].
 */
@Serializable
data class ListData(
    val screenAnalytics: ScreenNameAnalytics,
    val statusBarStyle: DefaultColors.StatusBar.Style? = null,
    val topBar: TopBarData? = null,
    val listMode: ListMode = ListMode.Table(displayImages = true, type = "table"),
    val title: String? = null,
    val emptyPage: EmptyPage,
    val filteringInfo: FilteringInfo? = null,
    val widgetCollections: List<WidgetCollectionData>? = null,
    val favoritesEditing: FavoritesEditing? = null,
    val favoriteConfig: FavoriteConfig? = null,
    val integratedInterests: IntegratedInterestsData? = null,
    val itemRoute: String? = null,
    val itemRouteParameter: String = "id",
) : SerializableFormat<ListData> {
    override fun serializer2(): KSerializer<ListData> = serializer()
}
