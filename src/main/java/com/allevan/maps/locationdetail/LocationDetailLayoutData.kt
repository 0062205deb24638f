/*
 * Serializable params for the location detail screen. Favorites editing and tags have defaults, so
 * payloads without them still decode.
 */
package com.allevan.maps.locationdetail

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the location detail fragment shows, built by [LocationDetailFeature].
 */
@Serializable
internal data class LocationDetailLayoutData(
    val locationId: String,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash,
    val favoritesEditing: FavoritesEditing? = null,
    val displayableTags: List<DisplayableTag> = emptyList(),
) : SerializableFormat<LocationDetailLayoutData> {
    /**
     * Hands the SerializableFormat contract the plugin-generated serializer.
     */
    override fun serializer2(): KSerializer<LocationDetailLayoutData> = serializer()
}
