/*
 * Turns a JSON parameter block into typed ActivitiesListData and builds the activities list
 * fragment from it. parseParams has to run first, because buildLayout and buildRedirectionHash
 * both take its result. Both build the same RedirectionHash from listKey and the analytics screen
 * name, so the hash passed into the layout matches the one used for navigation.
 */
package com.allevan.event.activity

import activitieslist.ActivitiesListFragment as ActivitiesListLayout

import com.allevan.lorroren.lists.Search
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.toWidgetCollection

import feature.LayoutFeature

import kotlinx.serialization.json.JsonElement

import androidx.fragment.app.Fragment as Layout

import parsing.KoinFeatureLayoutDataParser

class ActivitiesListFeature : LayoutFeature<ActivitiesListData>() {
    override val featureKey: FeatureKey = listKey

    /**
     * Hands the raw JSON to KoinFeatureLayoutDataParser along with the generated
     * ActivitiesListData serializer that decodes it.
     */
    override fun parseParams(params: JsonElement): ActivitiesListData {
        return KoinFeatureLayoutDataParser.parse(params) {
            return@parse ActivitiesListData.serializer()
        }
    }

    /**
     * Search is created only when both search and its placeholder are present; otherwise the
     * layout gets null. A null widgets list also stays null instead of becoming empty.
     */
    override fun buildLayout(params: ActivitiesListData): Layout {
        return ActivitiesListLayout(
            ActivitiesListLayoutData(
                params.analytics,
                params.favoriteConfig,
                params.favoritesEditing,
                params.filteringInfo,
                params.search?.placeholder?.let { placeholder -> Search(placeholder) },
                RedirectionHash(
                    listKey,
                    params.analytics.screenName
                ),
                params.title,
                params.description,
                params.widgets?.map {
                    // Each widget entry is converted on its own, so the result keeps the order and
                    // size of params.widgets.
                    toWidgetCollection(it)
                },
                params.isGrouped
            )
        )
    }

    override fun buildRedirectionHash(params: ActivitiesListData): RedirectionHash {
        return RedirectionHash(
            listKey,
            params.analytics.screenName
        )
    }

    companion object {
        /**
         * MyActivitiesListInitializer uses the same name with 2, so the two keys differ only in
         * their second argument.
         */
        val listKey = FeatureKey("Event.ActivitiesList", 1)
    }
}
