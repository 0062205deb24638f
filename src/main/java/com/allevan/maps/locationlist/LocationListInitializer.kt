/*
 * Turns JSON feature parameters into a location list layout. parseParams decodes them into
 * LocationListData, and buildLayout and buildRedirectionHash both expect that decoded object as
 * their Any argument. Passing anything else makes their casts fail. buildLayout copies the decoded
 * fields into LocationListLayoutData, wraps it in LocationListLayout, and embeds the redirection
 * hash, so the layout and the hash always come from the same parameters.
 */
package com.allevan.maps.locationlist

import serialization.SerializableFormat
import com.allevan.lorroren.lists.Search
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.toLayoutData
import app.listing.LocationListLayout
import i5.l_2
import kotlinx.serialization.json.JsonElement
import app.feature.initializer.AbstractFeatureInitializer

internal class LocationListInitializer : AbstractFeatureInitializer() {
    
    companion object {
        /**
         * Shares its name with the key in MyLocationsListRoute; the two keys differ only in the
         * second argument.
         */
        val key = FeatureKey("Maps.LocationsList", 1)
    }
    
    override val featureKey: FeatureKey
        get() = key
    
    // Decodes with the shared Json instance; decoding failures are logged and rethrown.
    override fun parseParams(params: JsonElement): Any =
        SerializableFormat.decode<LocationListData>(params)
    
    override fun buildLayout(params: Any): l_2 {
        // Throws ClassCastException unless params is the LocationListData returned by parseParams.
        val parsedParams = params as LocationListData
        
        val searchModel = parsedParams.search
        return LocationListLayout(
            LocationListLayoutData(
                analytics = parsedParams.analytics,
                favoriteConfig = parsedParams.favoriteConfig,
                favorites = parsedParams.favoritesEditing,
                subtitle = parsedParams.subtitle,
                filteringInfo = parsedParams.filteringInfo,
                search = searchModel?.query?.let { Search(it) },
                locationCollection = parsedParams.widgetCollection?.map { it.toLayoutData() },
                redirectionHash = buildRedirectionHash(params),
                title = parsedParams.title,
                isEnabled = parsedParams.isEnabled,
            )
        )
    }
    
    override fun buildRedirectionHash(params: Any): RedirectionHash {
        val parsedParams = params as LocationListData
        
        // Any two parameter sets with the same analytics screen name give equal hashes.
        return RedirectionHash(key, parsedParams.analytics.screenName)
    }
}
