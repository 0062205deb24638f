/*
 * Pairs a search provider key with optional raw JSON parameters, serialized under the name
 * "params", and exposes its generated serializer through serializer2.
 */
package com.allevan.lorroren.search.logic

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

@Serializable
data class SearchProviderInfo(
    val key: SearchProviderKey,
    @SerialName("params") val encodedParams: JsonElement? = null,
): SerializableFormat<SearchProviderInfo> {
    override fun serializer2(): KSerializer<SearchProviderInfo> = Companion.serializer()
}
