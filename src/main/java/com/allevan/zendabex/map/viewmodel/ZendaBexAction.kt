/*
 * Defines the closed set of events that drive the map screen's state, covering screen lifecycle,
 * search, location taps and wayfinding. Because the base class is sealed, a `when` over these
 * actions can be exhaustive without an else branch. Single-instance events are objects and events
 * carrying data are data classes, so equal payloads compare equal.
 */
package com.allevan.zendabex.map.viewmodel

import app.analytics2.UiClient
import com.quadarix.core.MPLocation
import com.quadarix.core.MapControl
import layout.ScreenLayout
import kotlinx.serialization.Serializable

@Serializable
sealed class ZendaBexAction {

    object OnScreenDisposed : ZendaBexAction()

    object OnMapLoaded : ZendaBexAction()

    object OnSearchCleared : ZendaBexAction()

    /**
     * Delivers the layout, analytics client and map controller together in one event.
     */
    data class ScreenLoaded(
        val layout: ScreenLayout,
        val uiClient: UiClient,
        val mapControl: MapControl
    ) : ZendaBexAction()

    data class OnSearchResultsLoaded(
        val results: List<MPLocation>
    ) : ZendaBexAction()

    /**
     * The description is nullable, so handlers must cope with a location that has none.
     */
    data class OnLocationTapped(
        val id: String,
        val name: String,
        val description: String?,
    ) : ZendaBexAction()

    @Serializable
    data class OnNavigateToTapped(
        val id: String,
        val name: String
    ) : ZendaBexAction()

    @Serializable
    data class OnSetStartLocationTapped(
        val id: String,
        val name: String
    ) : ZendaBexAction()

    @Serializable
    data class OnSearchItemTapped(
        val id: String,
        val name: String
    ) : ZendaBexAction()

    @Serializable
    data class OnWayfindingStartTapped(val fromId: String, val toId: String) : ZendaBexAction()

    @Serializable
    object ClearWayfinding : ZendaBexAction()

    @Serializable
    object CancelWayfinding : ZendaBexAction()

    @Serializable
    data class OnSearchQueryChanged(val query: String) : ZendaBexAction()

    /**
     * No range is enforced here, so any bounds check on newLeg falls to whatever handles this
     * action.
     */
    @Serializable
    data class OnWayfindingChangeStepRequest(val newLeg: Int) : ZendaBexAction()
}
