/*
 * Holds the screen's state as one serializable tree: the search query and its results, the details
 * of one item, and wayfinding progress, plus an in-memory layout. Results and detail views store
 * the actions their taps dispatch, so decoding a state also restores what each tap will do. Each
 * class that implements SerializableFormat returns its generated serializer from serializer2,
 * letting callers encode any part without naming its type.
 */
package com.allevan.zendabex.map.viewmodel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import layout.ScreenLayout
import serialization.SerializableFormat

/**
 * Since layout is transient and defaults to null, a decoded ZendaBexState always has a null layout
 * until a new copy sets one.
 */
@Serializable
data class ZendaBexState(
    // Held in memory only, never serialized
    @Transient val layout: ScreenLayout? = null,
    val searchState: SearchState? = null,
    val detailState: DetailState? = null,
    val wayfindingState: WayfindingState = WayfindingState(),
) : SerializableFormat<ZendaBexState> {

    /**
     * Returns the plugin-generated serializer so callers can encode through SerializableFormat
     * without knowing the concrete type.
     */
    override fun serializer2(): KSerializer<ZendaBexState> = Companion.serializer()

    /**
     * Both fields have defaults, so SearchState() is an empty search, and a decoded search with no
     * stored results gets an empty list.
     */
    @Serializable
    data class SearchState(
        val query: String = "",
        val results: List<SearchResult> = emptyList(),
    ) : SerializableFormat<SearchState> {

        override fun serializer2(): KSerializer<SearchState> = Companion.serializer()

        // Each result stores the action to dispatch when it is tapped, so
        // ZendaBexAction.OnSearchItemTapped must itself be serializable.
        @Serializable
        data class SearchResult(
            val id: String,
            val name: String,
            val onTapAction: ZendaBexAction.OnSearchItemTapped,
        ) : SerializableFormat<SearchResult> {

            override fun serializer2(): KSerializer<SearchResult> = Companion.serializer()
        }
    }

    /**
     * Only description is optional in meaning, but it has no default, so like every other field it
     * must be present when decoding.
     */
    @Serializable
    data class DetailState(
        val id: String,
        val name: String,
        val description: String?,
        val onNavigateToTappedAction: ZendaBexAction.OnNavigateToTapped,
        val onSetStartLocationTappedAction: ZendaBexAction.OnSetStartLocationTapped,
    ) : SerializableFormat<DetailState> {

        override fun serializer2(): KSerializer<DetailState> = Companion.serializer()
    }

    /**
     * Every field defaults to null, so WayfindingState() is the idle value ZendaBexState starts
     * with.
     */
    @Serializable
    data class WayfindingState(
        val start: Location? = null,
        val destination: Location? = null,
        val preStart: PreStart? = null,
        val walking: Walking? = null,
        val closeAction: ZendaBexAction? = null,
    ) : SerializableFormat<WayfindingState> {

        override fun serializer2(): KSerializer<WayfindingState> = Companion.serializer()

        /**
         * Location, PreStart and Walking are encoded only as fields of WayfindingState, so they do
         * not implement SerializableFormat.
         */
        @Serializable
        data class Location(
            val id: String,
            val name: String,
        )

        @Serializable
        data class PreStart(
            val distance: Int,
            val onStartTappedAction: ZendaBexAction.OnWayfindingStartTapped,
        )

        @Serializable
        data class Walking(
            val currentStep: Int,
            val totalSteps: Int,
            val onPreviousTappedAction: ZendaBexAction.OnWayfindingChangeStepRequest?,
            val onNextTappedAction: ZendaBexAction.OnWayfindingChangeStepRequest?,
        )
    }

}
