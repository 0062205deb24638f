/*
 * Reduces map-screen actions into new ZendaBexState values and drives the map through a
 * ZendaBexClient as a side effect. ScreenLoaded has to arrive first, because it stores the UI
 * client and builds the map controller; until then every map call is skipped through null-safe
 * access and route distances fall back to 0. Search runs from a query change, through an
 * asynchronous search effect, to a results action that highlights matches and builds tappable
 * result rows. Wayfinding moves from chosen endpoints to a pre-start summary with a distance, then
 * to step-by-step walking; cancel returns to pre-start and clear resets everything.
 */
package com.allevan.zendabex.map.viewmodel

import app.analytics2.UiClient
import com.allevan.zendabex.map.viewmodel.ZendaBexState.WayfindingState
import com.quadarix.core.MPHighlightBehavior
import com.quadarix.core.MPLocation
import com.quadarix.core.MPSelectionBehavior
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.callbackFlow
import app.maps2.ZendaBexClient
import app.reducer.Effect
import app.reducer.Reducer
import app.reducer.Reduction
import app.reduction.reduceTo
import app.reduction.reduceToWithActions

/**
 * Keeps the controller and UI client as mutable fields across reduce calls, so results depend on
 * which ScreenLoaded action was seen last and one instance must be reused for the screen's
 * lifetime.
 */
internal class ZendaBexReducer2 : Reducer<ZendaBexState, ZendaBexAction> {
    /**
     * Null until ScreenLoaded, and replaced on each ScreenLoaded, so a reloaded screen gets a
     * fresh client around its new map control.
     */
    private var mapController: ZendaBexClient? = null
    /**
     * Receives bottom-sheet visibility toggles: true when a location is tapped or the screen is
     * disposed, false when the map loads or a wayfinding endpoint is chosen.
     */
    private var loadingCallback: UiClient? = null

    override fun reduce(
        state: ZendaBexState,
        action: ZendaBexAction,
    ): Reduction<ZendaBexState> {
        // Both are read once from the incoming state, and every branch copies from these values,
        // so nested updates never build on a partly reduced state.
        val searchState = state.searchState
        val wayfindingState = state.wayfindingState
        return when (action) {
            is ZendaBexAction.ScreenLoaded -> {
                loadingCallback = action.uiClient
                mapController = ZendaBexClient(action.mapControl)

                // In case we restored the wayfinding state, we need to do some basic API call to restore the wayfinding status
                if (wayfindingState.start != null && wayfindingState.destination != null
                    && (wayfindingState.preStart == null || wayfindingState.walking != null)
                ) {
                    // Rebuilds the route and reselects the saved step, or leg 0 when only the
                    // pre-start summary was restored. A route counts as active when both endpoints
                    // exist and either preStart is gone or walking is set, which is the same test
                    // setWayfindingLocations uses before clearing a route.
                    mapController?.prepareRoute(wayfindingState.start.id, wayfindingState.destination.id)
                    mapController?.selectLeg(wayfindingState.walking?.currentStep ?: 0)
                }

                // Only the layout goes into state; the map objects live in the fields above.
                reduceTo(state = state.copy(layout = action.layout))
            }
            is ZendaBexAction.OnScreenDisposed -> {
                loadingCallback?.isBottomSheetVisible?.invoke(true)
                // Leaves search open as an empty SearchState with no detail panel, and queues an
                // empty query change so the search effect runs again from a blank query.
                reduceToWithActions(
                    arrayOf(ZendaBexAction.OnSearchQueryChanged("")),
                    state = state.copy(
                        searchState = null,
                        detailState = null
                    ).let { it.copy(searchState = ZendaBexState.SearchState()) }
                )
            }
            is ZendaBexAction.OnSearchQueryChanged -> {
                // If no search is open, searchState stays null and the query is dropped, but the
                // effect below still runs with the action's query.
                val newState = state.copy(
                    searchState = searchState?.copy(query = action.query),
                )
                // The effect runs inside a callbackFlow, so the actions it sends become this
                // Effect's output. Without a controller there is nothing to search, and an empty
                // flow is returned instead.
                val effects = mapController?.let { controller ->
                    callbackFlow<ZendaBexAction> {
                        ZendaBexSearchQueryEffect(controller, action)(this)
                    }
                } ?: emptyFlow()

                Reduction(
                    newState,
                    Effect(effects),
                )
            }
            is ZendaBexAction.OnSearchResultsLoaded -> {
                // Result rows are built only when a controller exists; otherwise the list is
                // empty.
                val newResults = mapController?.let { controller ->
                    if (searchState?.query?.isEmpty() == true) {
                        // An empty query means the search was blanked, so the map's filter and
                        // highlight are removed rather than highlighting results. A null
                        // searchState does not count as empty and takes the highlight branch.
                        controller.mapControl.clearFilter()
                        controller.mapControl.clearHighlight()
                    } else {
                        val locations = action.results.toMutableList()
                        // setHighlight takes MPLocation items, so any other element aborts the
                        // reduction with TypeCastException before anything is highlighted.
                        if (!locations.all { it is MPLocation }) {
                            throw TypeCastException("Type is not MPLocation")
                        }
                        controller.mapControl.setHighlight(
                            locations,
                            MPHighlightBehavior(
                                true,
                                0,
                                true,
                                true
                            )
                        )
                    }

                    // Each row carries its own OnSearchItemTapped action with the same id and
                    // name, so the UI can dispatch it directly.
                    action.results.map { location ->
                        ZendaBexState.SearchState.SearchResult(
                            id = location.locationId,
                            name = location.name,
                            onTapAction = ZendaBexAction.OnSearchItemTapped(
                                id = location.locationId,
                                name = location.name
                            )
                        )
                    }
                } ?: emptyList()
                // With no open search, a fresh empty SearchState is stored and the new rows are
                // discarded.
                val newState = state.copy(
                    searchState = searchState?.copy(
                        results = newResults
                    ) ?: ZendaBexState.SearchState()
                )
                reduceTo(newState)
            }
            is ZendaBexAction.OnSearchCleared -> {
                // Removes the map's search filter and highlight before closing both the search and
                // detail panels.
                mapController?.let { controller ->
                    controller.mapControl.clearFilter()
                    controller.mapControl.clearHighlight()
                }
                reduceTo(
                    state = state.copy(
                        searchState = null,
                        detailState = null
                    )
                )
            }
            is ZendaBexAction.OnMapLoaded -> {
                // The map is ready, so false is passed for the bottom sheet; state is returned
                // unchanged.
                loadingCallback?.isBottomSheetVisible?.invoke(false)
                reduceTo(state = state)
            }
            is ZendaBexAction.OnLocationTapped -> {
                loadingCallback?.isBottomSheetVisible?.invoke(true)

                // Any open search is closed and the previous detail is replaced, so only one panel
                // shows at a time.
                val newState = state.copy(
                    searchState = null,
                    detailState = null,
                )
                // Prebuilds the two follow-up actions for the tapped location, which pick it
                // either as the destination or as the start.
                val detailState = ZendaBexState.DetailState(
                    id = action.id,
                    name = action.name,
                    description = action.description,
                    onNavigateToTappedAction = ZendaBexAction.OnNavigateToTapped(
                        id = action.id,
                        name = action.name,
                    ),
                    onSetStartLocationTappedAction = ZendaBexAction.OnSetStartLocationTapped(
                        id = action.id,
                        name = action.name,
                    )
                )

                reduceTo(newState.copy(detailState = detailState))
            }
            is ZendaBexAction.OnSearchItemTapped -> {
                // Clears search highlighting and then selects the location on the map; state is
                // returned unchanged here.
                mapController?.let { controller ->
                    controller.mapControl.clearFilter()
                    controller.mapControl.clearHighlight()
                }
                mapController?.mapControl?.selectLocation(action.id, MPSelectionBehavior.DEFAULT)
                reduceTo(state)
            }
            is ZendaBexAction.OnNavigateToTapped -> {
                loadingCallback?.isBottomSheetVisible?.invoke(false)
                // Only the destination is given, so setWayfindingLocations keeps the current start
                // unless it equals this destination.
                reduceTo(
                    state = state.setWayfindingLocations(
                        start = null,
                        destination = WayfindingState.Location(
                            id = action.id,
                            name = action.name
                        )
                    )
                )
            }
            is ZendaBexAction.OnSetStartLocationTapped -> {
                loadingCallback?.isBottomSheetVisible?.invoke(false)
                // Mirrors the destination case: the current destination is kept unless it equals
                // this start.
                reduceTo(
                    state = state.setWayfindingLocations(
                        start = WayfindingState.Location(
                            id = action.id,
                            name = action.name
                        ),
                        destination = null
                    )
                )
            }
            is ZendaBexAction.OnWayfindingStartTapped -> {
                // selectLeg(0) shows the first leg and returns a summary; with no controller or no
                // summary, state is returned unchanged.
                mapController?.selectLeg(0)?.let { legsSummary ->
                    val stepsCount = legsSummary.totalSteps
                    // A one-step route skips the walking view: pre-start is dismissed and only a
                    // cancel action remains.
                    if (stepsCount == 1) {
                        reduceTo(
                            state = state.copy(
                                wayfindingState = wayfindingState.copy(
                                    preStart = null,
                                    closeAction = ZendaBexAction.CancelWayfinding
                                )
                            )
                        )
                    } else {
                        // For example, totalSteps 3 gives walking at step 0 of 3, with Next
                        // requesting step 1 and no Previous.
                        reduceTo(
                            state = state.copy(
                                wayfindingState = wayfindingState.copy(
                                    preStart = null,
                                    walking = WayfindingState.Walking(
                                        currentStep = 0,
                                        totalSteps = stepsCount,
                                        onNextTappedAction = if (1 < stepsCount) {
                                            ZendaBexAction.OnWayfindingChangeStepRequest(1)
                                        } else {
                                            null
                                        },
                                        onPreviousTappedAction = null,
                                    ),
                                    closeAction = ZendaBexAction.CancelWayfinding
                                )
                            )
                        )
                    }
                } ?: reduceTo(
                    state = state
                )
            }
            is ZendaBexAction.OnWayfindingChangeStepRequest -> {
                // The map leg is selected even when there is no walking state, in which case the
                // state is left unchanged.
                mapController?.directionsRenderer?.selectLegIndex(action.newLeg)
                val walking = wayfindingState.walking ?: return reduceTo(state = state)
                // Example with totalSteps 3 and newLeg 2: Previous requests step 1, and Next is
                // null because 3 is not less than 3.
                reduceTo(
                    state = state.copy(
                        wayfindingState = wayfindingState.copy(
                            walking = walking.copy(
                                currentStep = action.newLeg,
                                onPreviousTappedAction = if (action.newLeg > 0) {
                                    ZendaBexAction.OnWayfindingChangeStepRequest(action.newLeg - 1)
                                } else {
                                    null
                                },
                                onNextTappedAction = if (action.newLeg + 1 < walking.totalSteps) {
                                    ZendaBexAction.OnWayfindingChangeStepRequest(action.newLeg + 1)
                                } else {
                                    null
                                },
                            )
                        )
                    )
                )
            }
            is ZendaBexAction.ClearWayfinding ->
                reduceTo(
                    state = state.copy(
                        wayfindingState = WayfindingState()
                    )
                )
            is ZendaBexAction.CancelWayfinding -> {
                // Cancelling clears the drawn route and prepares it again, which returns to the
                // pre-start summary instead of leaving wayfinding.
                mapController?.clearRoute()

                // Requires both endpoints to be set; a null start or destination throws
                // NullPointerException here.
                val waypointFrom = wayfindingState.start!!
                val waypointTo = wayfindingState.destination!!

                // prepareRoute yields the distance shown in the pre-start summary, or 0 when there
                // is no controller.
                val distance = mapController?.prepareRoute(
                    idFrom = waypointFrom.id,
                    idTo = waypointTo.id
                ) ?: 0
                // closeAction becomes ClearWayfinding, so closing again from pre-start resets
                // wayfinding entirely.
                reduceTo(
                    state = state.copy(
                        wayfindingState = wayfindingState.copy(
                            preStart = WayfindingState.PreStart(
                                distance = distance,
                                onStartTappedAction = ZendaBexAction.OnWayfindingStartTapped(
                                    fromId = waypointFrom.id,
                                    toId = waypointTo.id
                                )
                            ),
                            walking = null,
                            closeAction = ZendaBexAction.ClearWayfinding
                        )
                    )
                )
            }
            else -> reduceTo(state)
        }
    }

    /**
     * Set the start or end location for a new route.
     *
     * @param start Start location. If missing, keep the current origin unless it is the new destination.
     * @param destination End location. If missing, keep the current destination unless it is the new origin.
     */
    fun ZendaBexState.setWayfindingLocations(
        start: WayfindingState.Location?,
        destination: WayfindingState.Location?,
    ): ZendaBexState {
        // Example with current start A and destination B: choosing destination C keeps A, choosing
        // destination A drops the start to null, and passing neither argument makes both endpoints
        // null.
        val newStart = start
            ?: wayfindingState.start
                .takeIf { destination != null && destination.id != wayfindingState.start?.id }
        val newDestination = destination
            ?: wayfindingState.destination
                .takeIf { start != null && start.id != wayfindingState.destination?.id }
        // A route built from the previous endpoints is cleared before any new one is prepared; a
        // route that is only at pre-start, with walking null, is not cleared here.
        if (wayfindingState.start != null && wayfindingState.destination != null
            && (wayfindingState.preStart == null || wayfindingState.walking != null)
        ) {
            mapController?.clearRoute()
        }

        // A route is prepared only when both endpoints are known; its distance, 0 without a
        // controller, goes into the new pre-start summary.
        val newPreStart = if (newStart != null && newDestination != null) {
            val distance = mapController?.prepareRoute(
                idFrom = newStart.id,
                idTo = newDestination.id
            ) ?: 0
            WayfindingState.PreStart(
                distance = distance,
                onStartTappedAction = ZendaBexAction.OnWayfindingStartTapped(
                    fromId = newStart.id,
                    toId = newDestination.id
                )
            )
        } else null

        // A close action is offered while at least one endpoint is chosen, and it clears
        // wayfinding.
        val newCloseAction = if (newStart != null || newDestination != null) {
            ZendaBexAction.ClearWayfinding
        } else null
        // Walking is reset here, so any step progress is lost whenever the endpoints change.
        val newState = copy(
            wayfindingState = WayfindingState(
                start = newStart,
                destination = newDestination,
                preStart = newPreStart,
                walking = null,
                closeAction = newCloseAction
            )
        )
        return newState
    }
}
