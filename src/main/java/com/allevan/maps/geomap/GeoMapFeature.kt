/*
 * Turns JSON parameters into a map screen. parseParams decodes them into GeoMapData. buildLayout
 * casts that result back and copies it into GeoMapLayoutData for a GeoMapFragment.
 * buildRedirectionHash derives the same hash that the layout carries, and the companion lets other
 * code build that hash without an instance.
 */
package com.allevan.maps.geomap

import com.google.android.gms.maps.model.LatLng
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import formats.fromJsonElement
import geomap.GeoMapFragment
import geomap.toLatLngBounds
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

class GeoMapFeature : AbstractFeatureInitializer() {

    companion object {
        val geoMapFeatureKey = FeatureKey("Maps.GeoMap", 1)

        /**
         * The identifier is analyticsPath of the analytics pattern and the title, with a missing
         * title passed as an empty string. Screens with equal pattern and title therefore get the
         * same identifier.
         */
        fun createRedirectionHash(params: GeoMapData) = RedirectionHash(
            featureKey = geoMapFeatureKey,
            identifier = analyticsPath(params.analytics.pattern, params.title.orEmpty()),
        )
    }

    override val featureKey = geoMapFeatureKey

    override fun parseParams(params: JsonElement) = SerializableFormat.fromJsonElement<GeoMapData>(params)

    override fun buildLayout(params: Any): Fragment {
        // Expects the object returned by parseParams; any other type makes this cast throw
        // ClassCastException.
        params as GeoMapData
        // Camera points use the same [longitude, latitude] order as the center, so [2.0, 50.0]
        // becomes LatLng(50.0, 2.0) before the points are folded into bounds.
        return GeoMapFragment(
            GeoMapLayoutData(
                mapData = params.mapData,
                search = params.search?.let { GeoMapLayoutData.Search(query = it.query) },
                title = params.title,
                color = params.color,
                enabled = params.enabled,
                element = FeatureInfo(geoMapFeatureKey, params.element(), null),
                analytics = params.analytics,
                redirectionHash = createRedirectionHash(params),
                label = params.label,
                camera = GeoMapLayoutData.Camera(
                    restrictToBounds = params.camera.restrictToBounds,
                    initial = GeoMapLayoutData.Camera.Initial(
                        // Coordinates are stored as [longitude, latitude].
                        center = LatLng(params.camera.initial.center[1].toDouble(), params.camera.initial.center[0].toDouble()),
                        zoom = params.camera.initial.zoom,
                        bearing = params.camera.initial.bearing,
                    ),
                    bounds = params.camera.points.map { LatLng(it[1].toDouble(), it[0].toDouble()) }.toLatLngBounds(),
                ),
            ),
        )
    }

    /**
     * Reuses createRedirectionHash, so this hash matches the one stored in the layout data.
     */
    override fun buildRedirectionHash(params: Any) =
        createRedirectionHash(params as GeoMapData)
}
