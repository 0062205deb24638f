package com.allevan.core.asset.recipe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The assets recipe's config.json: the images the app can show, and the folder their downloads
 * are kept in.
 */
@Serializable
data class AssetsConfiguration(
    val assets: List<Asset> = emptyList(),
    val directoryName: String = "images",
) : SerializableFormat<AssetsConfiguration> {
    override fun serializer2(): KSerializer<AssetsConfiguration> = serializer()
}
