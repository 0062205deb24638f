/*
 * Turns JSON feature parameters into a list screen: parseParams decodes them into ListData with
 * the Json instance taken from the global context, and buildLayout casts that result back to
 * ListData and wraps it in a ListLayout. Subclasses supply only the header title, description,
 * tracking name and analytics. The redirection hash is always the feature key plus the screen
 * name. buildLayout and buildRedirectionHash expect the object parseParams returned, since any
 * other type fails the cast.
 */
package com.allevan.lorroren.list.initializer

import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import listlayout.ListLayout
import widgets.indexed.WidgetCellComparator
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.toLayoutData
import kotlinx.serialization.json.JsonElement

abstract class ListScreenRoute : AbstractFeatureInitializer() {

    final override fun parseParams(params: JsonElement): ListData {
        return GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(ListData.serializer(), params)
    }

    @Throws(NoSuchMethodException::class)
    final override fun buildLayout(params: Any): Fragment {
        val listData = params as ListData
        val analytics = listData.screenAnalytics
        // A missing status bar style leaves statusBarSpecification null rather than falling back
        // to a default.
        val statusBarColors = listData.statusBarStyle?.let {
            // The same style is used for both foreground and background
            DefaultColors.StatusBar(
                lightBackground = it,
                darkBackground = it,
            )
        }

        return ListLayout(
            ListLayoutData(
                statusBarSpecification = statusBarColors,
                topBarData = listData.topBar,
                mode = listData.listMode,
                title = listData.title,
                headerTitle = getHeaderTitle(),
                analytics = createAnalytics(listData.listMode, analytics.screenName),
                emptyPage = listData.emptyPage,
                filteringInfo = listData.filteringInfo,
                widgetCollections = listData.widgetCollections?.map { widgetCollection ->
                    widgetCollection.toLayoutData()
                }?.sortedWith(WidgetCellComparator()),
                favoritesEditingLabels = listData.favoritesEditing,
                favoriteConfig = listData.favoriteConfig,
                integratedInterests = listData.integratedInterests,
                screenDescription = getDescription(),
                screenTrackingName = getTrackingName(),
                redirectionHash = buildRedirectionHash(params),
                itemRoute = listData.itemRoute,
                itemRouteParameter = listData.itemRouteParameter,
            )
        )
    }

    abstract fun createAnalytics(listMode: ListMode, screenName: String): ListLayoutData.Analytics

    abstract fun getHeaderTitle(): String

    abstract fun getDescription(): String

    abstract fun getTrackingName(): String

    final override fun buildRedirectionHash(params: Any): RedirectionHash {
        val listData = params as ListData
        // Built from the feature key and screen name only, so two screens of the same feature with
        // the same screen name share one hash.
        return RedirectionHash(featureKey, listData.screenAnalytics.screenName)
    }
}
