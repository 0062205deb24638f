/*
 * Holds one performer as a serializable value; itemId lets the favorites filter match it, and the
 * list fields default to empty.
 */
package com.allevan.event.performers

import app.listscreen.FavoritesFilter
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class Performer(
    override val itemId: String,
    val name: String,
    val subtitle: String? = null,
    val description: String? = null,
    val order: Int? = null,
    val photos: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
) : FavoritesFilter.ItemIdHolder<String>,
    SerializableFormat<Performer> {

    /**
     * Hands out the plugin-generated serializer so generic SerializableFormat callers can encode
     * this type.
     */
    override fun serializer2(): KSerializer<Performer> =
        serializer()
}
