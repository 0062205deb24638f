package com.allevan.core.asset.recipe

import kotlinx.serialization.Serializable

/**
 * An image of the assets configuration: its name, the file it is stored in, where to download it
 * and its width-to-height ratio.
 */
@Serializable
data class Asset(
    val name: String,
    val fileName: String,
    val url: String,
    val aspectRatio: Float,
    // Higher priorities download first; excluded assets are never downloaded ahead of use.
    val priority: Int? = null,
    val excluded: Boolean? = null,
) {
    /**
     * The file formats an asset comes in; the variant picks the full image or its thumbnail.
     */
    @Serializable
    class Format {
        @Serializable
        enum class Variant { ORIGINAL, THUMBNAIL }
    }
}
