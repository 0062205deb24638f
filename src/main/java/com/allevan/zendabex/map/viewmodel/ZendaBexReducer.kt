/*
 * Turns map screen actions into analytics events sent through the permissions service, and hands
 * the state back untouched. Each tracked action becomes one event built from the screen name in
 * the launch data and the ids carried by the action. Point, search item, navigate-to and set-start
 * taps each add their own fixed route name, while the wayfinding start event has none. Actions
 * without a branch fall through and produce no event.
 */
package com.allevan.zendabex.map.viewmodel

import app.tabs.items.EventName
import app.analytics2.MapsClickAnalytics
import app.analytics2.MapsOpenAnalytics
import app.analytics2.MapsSelectAnalytics
import app.analytics2.MapsViewAnalytics
import app.analytics2.SearchViewAnalytics
import app.analytics2.WayfindingStartAnalytics
import com.allevan.zendabex.map.ZendaBexData
import metrics.PermissionsService
import app.navigation2.ScreenDestination
import app.reducer.Reducer
import app.reducer.Reduction
import app.reduction.reduceTo
import screens.Screen

/**
 * Reports analytics for map actions and keeps the state unchanged.
 */
internal class ZendaBexReducer(private val effects: PermissionsService, private val data: ZendaBexData) :
    Reducer<ZendaBexState, ZendaBexAction> {

    /**
     * Tracking runs as a side effect before the reduction is built, so each call with a tracked
     * action sends one event even though the state stays the same.
     */
    override fun reduce(state: ZendaBexState, action: ZendaBexAction): Reduction<ZendaBexState> {
        // The when is used as a statement, so the else branch lets any action not listed, such as
        // OnSearchQueryChanged, pass without tracking.
        when (action) {
            is ZendaBexAction.ScreenLoaded -> {
                // The caller's screen name is paired with the fixed string zendabex_map for
                // every instance of this screen.
                val source = Screen(data.analytics.screenName, "zendabex_map")
                // The destination gets an empty map as its second argument, so the screen view
                // carries only the screen pair.
                effects.track(ScreenDestination(source, emptyMap()))
            }
            is ZendaBexAction.OnLocationTapped ->
                effects.track(
                    MapsViewAnalytics(
                        screenName = data.analytics.screenName, fromId = action.id,
                        toId = action.name, route = EventName("zendabex/point_tap")
                    )
                )
            is ZendaBexAction.OnScreenDisposed -> effects.track(SearchViewAnalytics(data.analytics.screenName))
            is ZendaBexAction.OnSearchItemTapped ->
                effects.track(
                    MapsSelectAnalytics(
                        screenName = data.analytics.screenName, fromId = action.id,
                        toId = action.name, route = EventName("zendabex/search_item_tap")
                    )
                )
            is ZendaBexAction.OnNavigateToTapped ->
                effects.track(
                    MapsClickAnalytics(
                        screenName = data.analytics.screenName, fromId = action.id,
                        toId = action.name, route = EventName("zendabex/set_navigate_to")
                    )
                )
            is ZendaBexAction.OnSetStartLocationTapped ->
                effects.track(
                    MapsOpenAnalytics(
                        screenName = data.analytics.screenName, fromId = action.id,
                        toId = action.name, route = EventName("zendabex/set_start")
                    )
                )
            is ZendaBexAction.OnWayfindingStartTapped ->
                effects.track(
                    WayfindingStartAnalytics(
                        screenName = data.analytics.screenName,
                        fromId = action.fromId,
                        toId = action.toId
                    )
                )
            else -> Unit
        }
        // The incoming state is returned for every action, tracked or not, so no action handled
        // here changes the state.
        return reduceTo(state)
    }
}
