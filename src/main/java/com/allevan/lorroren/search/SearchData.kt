/*
 * Serializable search screen parameters: a list of SearchProviderInfo, analytics, an empty-search
 * image name and a displayImages flag.
 */
package com.allevan.lorroren.search

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.search.logic.SearchProviderInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * displayImages defaults to true when its key is absent; every other field has no default and is
 * required.
 */
@Serializable
data class SearchData(
    val providers: List<SearchProviderInfo>,
    val displayImages: Boolean = true,
    val analytics: ScreenNameAnalytics,
    val emptySearchImage: String
) : SerializableFormat<SearchData> {
    override fun serializer2(): KSerializer<SearchData> = serializer()
}
