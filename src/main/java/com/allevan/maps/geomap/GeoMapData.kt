package com.allevan.maps.geomap

import com.allevan.maps.geomap.data.MapData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * Params of the "Maps.GeoMap" feature. Camera coordinates are [longitude, latitude] pairs.
 */
@Serializable
data class GeoMapData(
    val mapData: MapData = MapData(),
    val search: Search? = null,
    val title: String? = null,
    val color: String? = null,
    val enabled: Boolean = true,
    val analytics: Analytics,
    val label: String? = null,
    val camera: Camera,
) : SerializableFormat<GeoMapData> {
    override fun serializer2(): KSerializer<GeoMapData> = Companion.serializer()

    /** These params as JSON, for the feature info of the layout. */
    fun element(): JsonElement = encodeToJsonElement()

    @Serializable
    data class Search(val query: String? = null)

    @Serializable
    data class Analytics(val pattern: String)

    @Serializable
    data class Camera(
        val restrictToBounds: Boolean = false,
        val initial: Initial,
        val points: List<List<Double>> = emptyList(),
    ) {
        @Serializable
        data class Initial(
            val center: List<Double>,
            val zoom: Float,
            val bearing: Float = 0f,
        )
    }
}

/**
 * The screen path of a geo map: its analytics pattern followed by its title.
 */
fun analyticsPath(pattern: String, title: String): String =
    if (title.isEmpty()) pattern else "$pattern/$title"
