package com.allevan.lorroren.list.initializer

import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.empty.EmptyPage
import com.allevan.lorroren.favorites.FavoriteConfig
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.topbar.TopBarData
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import com.allevan.lorroren.interests.integration.IntegratedInterestsData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the list screen (ListLayout) is built from: ListData as ListScreenRoute turns it, plus the
 * route's own names: [screenDescription] is the key its items' provider is bound under.
 */
@Serializable
data class ListLayoutData(
    val statusBarSpecification: DefaultColors.StatusBar? = null,
    val topBarData: TopBarData? = null,
    val mode: ListMode,
    val title: String? = null,
    val headerTitle: String,
    val analytics: Analytics,
    val emptyPage: EmptyPage,
    val filteringInfo: FilteringInfo? = null,
    val widgetCollections: List<WidgetCollectionCellLayoutData>? = null,
    val favoritesEditingLabels: FavoritesEditing? = null,
    val favoriteConfig: FavoriteConfig? = null,
    val integratedInterests: IntegratedInterestsData? = null,
    val screenDescription: String,
    val screenTrackingName: String,
    val redirectionHash: RedirectionHash,
    val itemRoute: String? = null,
    val itemRouteParameter: String = "id",
) : SerializableFormat<ListLayoutData> {
    override fun serializer2(): KSerializer<ListLayoutData> = serializer()

    /**
     * The screen's analytics: its name and type, and the events of adding and removing a
     * favourite.
     */
    @Serializable
    data class Analytics(
        val screenName: String,
        val type: String,
        val addEvent: String,
        val removeEvent: String,
    )
}
