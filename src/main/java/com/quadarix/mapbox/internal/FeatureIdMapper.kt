package com.quadarix.mapbox.internal

import com.mapbox.geojson.Feature

/**
 * Maps a feature to its id
 */
internal object FeatureIdMapper : suspend (Feature) -> String? {
    /**
     * Returns null when the feature carries no id, so callers must handle a missing id.
     */
    override suspend fun invoke(feature: Feature): String? {
        return feature.id()
    }
}
