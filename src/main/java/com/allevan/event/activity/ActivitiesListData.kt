/*
 * Holds two serializable models for the activities list v1. ActivitiesListData is the raw params
 * and gives every field except analytics a default, so a JSON object holding only analytics still
 * decodes. ActivitiesListLayoutData is the screen data built from those params, with search,
 * redirection and widget cells in their resolved types. It meets ListScreenConfig by overriding
 * the shared list fields and deriving the analytics screen name.
 */
package com.allevan.event.activity

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoriteConfig
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.lists.Search
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData
import app.listscreen.ListScreenConfig
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The params of the activities list v1 ("Event.ActivitiesList" version 1): analytics, favourites,
 * filters, the search's route link ("placeholder"), title, description and widgets.
 */
@Serializable
data class ActivitiesListData(
    val analytics: Analytics,
    val favoriteConfig: FavoriteConfig? = null,
    val favoritesEditing: FavoritesEditing? = null,
    val filteringInfo: FilteringInfo? = null,
    val search: SearchData? = null,
    val title: String? = null,
    val description: String? = null,
    val widgets: List<WidgetCollectionData>? = null,
    val isGrouped: Boolean = false,
) {
    /**
     * screenName is the only field without a default here, so decoding fails when it is missing.
     */
    @Serializable
    data class Analytics(val screenName: String) {
        /**
         * name is a getter with no backing field, so it is not serialized and always equals
         * screenName.
         */
        val name: String get() = screenName
    }

    /**
     * An empty object decodes to a SearchData with a null placeholder, while a missing search
     * leaves the outer field null.
     */
    @Serializable
    data class SearchData(val placeholder: String? = null)
}

/** The activities list v1 screen's data, as ActivitiesListFeature builds it from its params. */
@Serializable
data class ActivitiesListLayoutData(
    val analytics: ActivitiesListData.Analytics,
    override val favoriteConfig: FavoriteConfig?,
    val favoritesEditing: FavoritesEditing?,
    override val filteringInfo: FilteringInfo?,
    override val search: Search?,
    override val redirectionHash: RedirectionHash,
    override val title: String?,
    val description: String?,
    override val cellLayoutData: List<WidgetCollectionCellLayoutData>? = null,
    val isGrouped: Boolean,
    val scrollableSectionInset: Int = 0,
) : ListScreenConfig<ActivitiesListLayoutData> {
    /**
     * Built anew on each access from analytics.screenName and never serialized, so it always
     * follows analytics.
     */
    override val screenNameAnalytics: ScreenNameAnalytics get() = ScreenNameAnalytics(analytics.screenName)

    /**
     * The generated serializer of this class, returned for the ListScreenConfig contract.
     */
    override fun serializer2() = serializer()
}
