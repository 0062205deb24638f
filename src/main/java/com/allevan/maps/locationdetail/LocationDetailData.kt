/*
 * Holds the serializable parameters for the location detail screen. Only locationId and analytics
 * must appear in the input, since favoritesEditing falls back to null and displayableTags to an
 * empty list.
 */
package com.allevan.maps.locationdetail

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal data class LocationDetailData(
    val locationId: String,
    val analytics: ScreenNameAnalytics,
    val favoritesEditing: FavoritesEditing? = null,
    val displayableTags: List<DisplayableTag> = emptyList(),
) : SerializableFormat<LocationDetailData> {
    /**
     * Hands SerializableFormat the generated serializer for this class.
     */
    override fun serializer2(): KSerializer<LocationDetailData> = LocationDetailData.serializer()
}
