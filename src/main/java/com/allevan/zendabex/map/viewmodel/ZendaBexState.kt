package com.allevan.zendabex.map.viewmodel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import layout.MapLayout
import state.SerializableState

/**
 * Restored copies always have layout null because it is transient. Its null default is what lets
 * decoding succeed without it.
 */
@Serializable
data class ZendaBexState(
    // Held in memory only, never serialized
    @Transient val layout: MapLayout? = null,
    val searchState: SearchState? = null,
    val detailState: DetailState? = null,
    val wayfindingState: WayfindingState = WayfindingState(),
) : SerializableState<ZendaBexState> {

    /**
     * Returns the plugin-generated serializer so callers can encode through SerializableState
     * without knowing the concrete type.
     */
    override fun serializer(): KSerializer<ZendaBexState> = Companion.serializer()

    @Serializable
    data class SearchState(
        val query: String = "",
        val results: List<SearchResult> = emptyList(),
    ) : SerializableState<SearchState> {

        override fun serializer(): KSerializer<SearchState> = Companion.serializer()

        // Each result stores the action to dispatch when it is tapped, so
        // ZendaBexAction.OnSearchItemTapped must itself be serializable.
        @Serializable
        data class SearchResult(
            val id: String,
            val name: String,
            val onTapAction: ZendaBexAction.OnSearchItemTapped,
        ) : SerializableState<SearchResult> {

            override fun serializer(): KSerializer<SearchResult> = Companion.serializer()
        }
    }

    @Serializable
    data class DetailState(
        val id: String,
        val name: String,
        val description: String?,
        val onNavigateToTappedAction: ZendaBexAction.OnNavigateToTapped,
        val onSetStartLocationTappedAction: ZendaBexAction.OnSetStartLocationTapped,
    ) : SerializableState<DetailState> {

        override fun serializer(): KSerializer<DetailState> = Companion.serializer()
    }

    /**
     * The all-null defaults give an empty wayfinding value, so the parent never holds null here.
     */
    @Serializable
    data class WayfindingState(
        val start: Location? = null,
        val destination: Location? = null,
        val preStart: PreStart? = null,
        val walking: Walking? = null,
        val closeAction: ZendaBexAction? = null,
    ) : SerializableState<WayfindingState> {

        override fun serializer(): KSerializer<WayfindingState> = Companion.serializer()

        /**
         * Location, PreStart and Walking are encoded only as fields of WayfindingState, so they do
         * not implement SerializableState.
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
