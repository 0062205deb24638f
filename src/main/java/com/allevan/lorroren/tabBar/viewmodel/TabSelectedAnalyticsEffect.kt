/*
 * Sends a TabBarTapEvent carrying the tapped item's analytics name for each TabSelected, and
 * returns the state unchanged for every action. TabRedirected is not tracked.
 */
package com.allevan.lorroren.tabBar.viewmodel

import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.LoadInitialTabData
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.NavigateBack
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.TabRedirected
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.TabSelected
import app.tabbar.screen.TabBarTapEvent
import reduction.resultOf
import store.ReduceResult
import store.Reducer
import metrics.PermissionsService

/**
 * Reports tab taps to the tracker and leaves the state unchanged.
 */
class TabSelectedAnalyticsEffect(private val tracker: PermissionsService) : Reducer {
    override fun reduce(state: Any, action: Any): ReduceResult = with(state as TabBarState) {
        when (val action = action as TabBarAction) {
            is TabSelected -> {
                // The action's index is used directly, so an index outside itemStates throws
                // IndexOutOfBoundsException before anything is tracked.
                val tab = itemStates[action.index]
                tracker.track(TabBarTapEvent(itemName = tab.analytics.itemName))
                // this@with is the cast state, returned as is.
                resultOf(this@with)
            }

            is TabRedirected, is LoadInitialTabData, is NavigateBack -> resultOf(this@with)
        }
    }
}
