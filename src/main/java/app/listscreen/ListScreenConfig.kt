/*
 * Describes a serializable list screen: its cell layouts, favourite and filtering settings,
 * search, title, redirection hash and analytics screen name.
 */
package app.listscreen

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoriteConfig
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.lists.Search
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import serialization.SerializableFormat

interface ListScreenConfig<T : SerializableFormat<T>> : SerializableFormat<T> {
    /**
     * The nullable members may be absent, while redirectionHash and screenNameAnalytics are
     * non-null by type.
     */
    val cellLayoutData: List<WidgetCollectionCellLayoutData>?
    val favoriteConfig: FavoriteConfig?
    val filteringInfo: FilteringInfo?
    val redirectionHash: RedirectionHash
    val screenNameAnalytics: ScreenNameAnalytics
    val search: Search?
    val title: String?
}
