package com.allevan.maps.geomap.data

import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The geo map's features, as a GeoJSON feature collection: each feature has a geometry
 * (coordinates as [longitude, latitude]) and the properties of its location.
 */
@Serializable
data class MapData(
    val features: List<Feature> = emptyList(),
) : SerializableFormat<MapData> {
    override fun serializer2(): KSerializer<MapData> = Companion.serializer()

    @Serializable
    data class Feature(
        val geometry: Geometry,
        val properties: Properties,
    )

    @Serializable
    data class Geometry(
        val type: GeometryType,
        val coordinates: List<Double> = emptyList(),
    ) {
        /** The point's position; null for other geometries or missing coordinates. */
        fun latLng(): LatLng? =
            if (type == GeometryType.Point && coordinates.size >= 2) LatLng(coordinates[1], coordinates[0]) else null
    }

    @Serializable
    enum class GeometryType {
        @SerialName("Point") Point,
        @SerialName("Polygon") Polygon,
        @SerialName("LineString") LineString,
    }

    /**
     * [id] is the location id (opened by "Maps.LocationDetail"); [name] a localization key.
     */
    @Serializable
    data class Properties(
        val id: String,
        val name: String,
        val style: Style? = null,
    )

    @Serializable
    data class Style(val icon: String? = null)
}
