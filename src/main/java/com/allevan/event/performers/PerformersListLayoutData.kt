/*
 * Gives the list screen its configuration through ListScreenConfig. Title, redirection hash and
 * screen name are getters derived from broadcast and analytics, so only the constructor fields are
 * serialized. The analytics name is the second part of the redirection hash, after the feature
 * key.
 */
package com.allevan.event.performers

import app.listscreen.ListScreenConfig
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoriteConfig
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.lists.Search
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import kotlinx.serialization.Serializable

/**
 * The performers list ("Event.PerformersList"): its analytics, title ("broadcast"), favourites
 * (the mode and the rows' button), filters and search.
 */
@Serializable
data class PerformersListLayoutData(
    val analytics: Analytics,
    val broadcast: Broadcast = Broadcast(),
    val favorites: FavoritesEditing? = null,
    val favoritesMetadataTemplateId: String? = null,
    override val favoriteConfig: FavoriteConfig? = null,
    override val filteringInfo: FilteringInfo? = null,
    override val search: Search? = null,
    override val cellLayoutData: List<WidgetCollectionCellLayoutData>? = null,
) : ListScreenConfig<PerformersListLayoutData> {
    /**
     * name feeds both the redirection hash and the analytics screen name.
     */
    @Serializable
    data class Analytics(val name: String)

    @Serializable
    data class Broadcast(val title: String? = null)

    /**
     * Null when the params carry no broadcast title, since Broadcast defaults title to null.
     */
    override val title: String? get() = broadcast.title
    /**
     * Example: analytics name "performers" gives
     * RedirectionHash(FeatureKey("Event.PerformersList", 1), "performers"). Two lists with the
     * same analytics name therefore share a hash.
     */
    override val redirectionHash: RedirectionHash get() = RedirectionHash(PerformersFeature.featureKey, analytics.name)
    override val screenNameAnalytics: ScreenNameAnalytics get() = ScreenNameAnalytics(analytics.name)

    override fun serializer2() = serializer()
}
