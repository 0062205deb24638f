/*
 * Holds the serializable state handed to the geo map screen, like GeoMapData but with feature info
 * and a redirection hash added and the camera in Google Maps types. The two serializer objects map
 * LatLng and LatLngBounds to plain JSON number lists.
 */
package com.allevan.maps.geomap

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.maps.geomap.data.MapData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serialization.SerializableFormat

/**
 * What the geo map fragment shows, built by [GeoMapFeature] from [GeoMapData].
 */
@Serializable
data class GeoMapLayoutData(
    val mapData: MapData,
    val search: Search? = null,
    val title: String? = null,
    val color: String? = null,
    val enabled: Boolean = true,
    val element: FeatureInfo,
    val analytics: GeoMapData.Analytics,
    val redirectionHash: RedirectionHash,
    val label: String? = null,
    val camera: Camera,
) : SerializableFormat<GeoMapLayoutData> {
    override fun serializer2(): KSerializer<GeoMapLayoutData> = Companion.serializer()

    @Serializable
    data class Search(val query: String? = null)

    /**
     * Here restrictToBounds and bounds have no defaults, so both keys must be present when
     * decoding.
     */
    @Serializable
    data class Camera(
        val restrictToBounds: Boolean,
        val initial: Initial,
        @Serializable(with = LatLngBoundsSerializer::class) val bounds: LatLngBounds?,
    ) {
        @Serializable
        data class Initial(
            @Serializable(with = LatLngSerializer::class) val center: LatLng,
            val zoom: Float,
            val bearing: Float,
        )
    }
}

/** A [LatLng] as [latitude, longitude]. */
object LatLngSerializer : KSerializer<LatLng> {
    private val list = ListSerializer(Double.serializer())
    override val descriptor: SerialDescriptor = list.descriptor
    /**
     * Writes the latitude first, so a LatLng at 48.8 north and 2.3 east encodes as [48.8, 2.3].
     */
    override fun serialize(encoder: Encoder, value: LatLng) = encoder.encodeSerializableValue(list, listOf(value.latitude, value.longitude))
    /**
     * Reads the first two numbers as latitude and longitude. A list shorter than two throws
     * IndexOutOfBoundsException, and any extra numbers are ignored.
     */
    override fun deserialize(decoder: Decoder): LatLng = decoder.decodeSerializableValue(list).let { LatLng(it[0], it[1]) }
}

/** A [LatLngBounds] as its south-west and north-east corners. */
object LatLngBoundsSerializer : KSerializer<LatLngBounds?> {
    private val list = ListSerializer(LatLngSerializer)
    override val descriptor: SerialDescriptor = list.descriptor
    /**
     * A null bounds is written as an empty list rather than as JSON null.
     */
    override fun serialize(encoder: Encoder, value: LatLngBounds?) =
        encoder.encodeSerializableValue(list, value?.let { listOf(it.southwest, it.northeast) } ?: emptyList())
    /**
     * Only a list of exactly two corners rebuilds the bounds, south-west then north-east; an empty
     * list or any other count decodes to null.
     */
    override fun deserialize(decoder: Decoder): LatLngBounds? =
        decoder.decodeSerializableValue(list).takeIf { it.size == 2 }?.let { LatLngBounds(it[0], it[1]) }
}
