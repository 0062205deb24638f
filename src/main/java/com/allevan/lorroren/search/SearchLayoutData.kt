/*
 * Serializable bundle of everything the search fragment is built from: provider entries, the image
 * flag, analytics, the redirection hash and the empty-search image. SearchFeature.buildLayout
 * fills it from decoded SearchData.
 */
package com.allevan.lorroren.search

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.search.logic.SearchProviderInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal data class SearchLayoutData(
    val entries: List<SearchProviderInfo>,
    val displayImages: Boolean,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash,
    val emptySearchImage: String,
) : SerializableFormat<SearchLayoutData> {

    /**
     * Returns the plugin-generated serializer, so SerializableFormat callers can encode this value
     * without naming its type.
     */
    override fun serializer2(): KSerializer<SearchLayoutData> = serializer()
}
