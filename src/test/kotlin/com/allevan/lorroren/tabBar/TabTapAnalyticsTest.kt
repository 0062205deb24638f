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
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scope.Toolkit
import app.dialogs.RouteNavigator
import app.tabbar.screen.TabBarFragment
import app.tabbar.screen.TabSelectedHandler
import geomap.GeoMapFragment
import testing.shown
import testing.startController
import testing.waitFor
import wrapper.LayoutWrapper

/**
 * The tab bar's view model, as the app's registry builds it (TabBarViewModelBinding), reports a tab tap to the
 * tracker with the tapped tab's item name. From the start, a screen pushed from the Map tab goes back
 * to the Map tab, and a recreated activity shows the Map tab again.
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

    @Test
    fun backFromAScreenPushedFromATabShowsThatTab() {
        val controller = startController()
        val activity = controller.get()
        val tabBar = waitFor { activity.shown<TabBarFragment>()?.takeIf { it.tabBarState?.selectedIndex == 0 } }
        TabSelectedHandler(tabBar)(TabSelected(1))
        val map = waitFor { tabBar.childFragmentManager.findFragmentById(tabBar.binding.fragmentContainer.id) as? GeoMapFragment }
        GlobalContextHolder.resolve<RouteNavigator>().openFeatureByName(map, "sample")
        waitFor { activity.shown<LayoutWrapper>()?.takeIf { it.isResumed } }

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { tabBar.takeIf { it.isResumed && it.childFragmentManager.findFragmentById(it.binding.fragmentContainer.id)?.isResumed == true } }
        assertEquals(1, tabBar.viewModel.store.state.value.selectedIndex)
        assertEquals(GeoMapFragment::class.java, tabBar.childFragmentManager.findFragmentById(tabBar.binding.fragmentContainer.id)!!.javaClass)

        // Recreated by Android (a configuration change), the tab bar still shows the Map tab: the map Android restored, with its view model (camera, selection).
        controller.recreate()
        val recreated = waitFor { controller.get().shown<TabBarFragment>()?.takeIf { it.isResumed && it.tabBarState != null } }
        assertEquals(1, recreated.viewModel.store.state.value.selectedIndex)
        val recreatedMap = waitFor { (recreated.childFragmentManager.findFragmentById(recreated.binding.fragmentContainer.id) as? GeoMapFragment)?.takeIf { it.isResumed } }
        assertSame(map.viewModel, recreatedMap.viewModel)
    }
}
