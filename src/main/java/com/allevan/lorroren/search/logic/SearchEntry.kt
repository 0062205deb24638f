package com.allevan.lorroren.search.logic

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * An entry of the search layout that matches the search criteria.
 */
@Serializable
data class SearchEntry(
    /**
     * Search suggestion.
     */
    val matches: List<String>,

    /**
     * View data possibilities.
     */
    val viewData: ViewData,
) : SerializableFormat<SearchEntry> {

    override fun serializer2(): KSerializer<SearchEntry> = serializer()

    @Serializable
    sealed class ViewData {

        internal abstract val lowerCaseTitle: String
        internal abstract val routeLink: String

        /**
         * Displays a title with an optional subtitle and image.
         */
        @Serializable
        data class TitleSubtitle(
            val title: String,
            val subtitle: String?,
            val image: String?,
            override val routeLink: String,
        ) : ViewData() {
            /**
             * Recomputed on every access. lowercase() is locale-invariant, so the result does not
             * depend on device language.
             */
            override val lowerCaseTitle: String
                get() = title.lowercase()
        }
    }
}
