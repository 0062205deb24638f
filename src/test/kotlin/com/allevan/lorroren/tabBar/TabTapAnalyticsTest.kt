package com.allevan.lorroren.tabBar

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.registry.BindingScope
import app.tabbar.TabBarViewModel
import app.tabbar.screen.TabBarTapEvent
import app.tabs.items.AnalyticsEvent
import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.TabSelected
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import com.allevan.lorroren.tabBar.viewmodel.TabItemState
import context.GlobalContextHolder
import metrics.PermissionsService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scope.Toolkit

/**
 * The tab bar's view model, as the app's registry builds it (TabBarViewModelBinding), reports a tab tap to the
 * tracker with the tapped tab's item name.
 */
@RunWith(RobolectricTestRunner::class)
class TabTapAnalyticsTest {

    @Test
    fun aTabTapIsTracked() {
        val registry = (GlobalContextHolder.get() as Toolkit).registry
        val tracked = mutableListOf<AnalyticsEvent>()
        registry.bind(PermissionsService::class, BindingScope.SINGLETON, Unit) {
            object : PermissionsService { override fun track(event: AnalyticsEvent) { tracked += event } }
        }
        val state = TabBarState(0, listOf(
            TabItemState("Home", "ic_home", true, TabSelected(0), ItemNameAnalytics("home")),
            TabItemState("Schedule", "ic_schedule", false, TabSelected(1), ItemNameAnalytics("schedule")),
        ), tabHistory = listOf(0))
        val viewModel = registry.resolve(ViewModel::class, TabBarViewModel::class.java, ParamsHolder(state)) as TabBarViewModel

        viewModel.store.dispatch(TabSelected(1))

        assertEquals(1, viewModel.store.state.value.selectedIndex)
        assertEquals(listOf<AnalyticsEvent>(TabBarTapEvent("schedule")), tracked)
    }
}
