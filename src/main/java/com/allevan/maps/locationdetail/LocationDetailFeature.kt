/*
 * Builds the location detail screen from JSON. parseParams decodes LocationDetailData, and
 * buildLayout casts it back and wraps its fields in LocationDetailLayoutData for a
 * LocationDetailFragment. buildRedirectionHash keys the screen by its location id.
 */
package com.allevan.maps.locationdetail

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.feature.initializer.AbstractFeatureInitializer
import formats.fromJsonElement
import kotlinx.serialization.json.JsonElement
import androidx.fragment.app.Fragment
import app.locationdetail.ui.LocationDetailFragment
import serialization.SerializableFormat

internal class LocationDetailFeature : AbstractFeatureInitializer() {

    companion object {
        val locationDetailFeatureKey = FeatureKey("Maps.LocationDetail", 1)
    }

    override val featureKey = locationDetailFeatureKey

    override fun parseParams(params: JsonElement) = SerializableFormat.fromJsonElement<LocationDetailData>(params)

    override fun buildLayout(params: Any): Fragment {
        // Throws ClassCastException if given anything other than the result of parseParams.
        params as LocationDetailData
        return LocationDetailFragment(
            layoutData = LocationDetailLayoutData(
                locationId = params.locationId,
                analytics = params.analytics,
                redirectionHash = RedirectionHash(locationDetailFeatureKey, params.locationId),
                favoritesEditing = params.favoritesEditing,
                displayableTags = params.displayableTags,
            ),
        )
    }

    override fun buildRedirectionHash(params: Any) =
        RedirectionHash(
            featureKey = featureKey,
            identifier = (params as LocationDetailData).locationId,
        )
}
