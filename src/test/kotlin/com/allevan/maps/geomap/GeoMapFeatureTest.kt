/*
 * The first test binds recording implementations of PermissionsService and SyncSource as
 * singletons in the registry before it resolves the feature initializer. The GeoMapFragment built
 * from the JSON params can therefore report to them. After hosting the fragment and checking its
 * camera, views, sheet and screen view, the test replaces the map view with one that hands over a
 * map at once. It then runs listenToLocation to capture the location request. The second test
 * starts the app at "map" and uses the back dispatcher to check the order in which back first
 * hides the sheet, then leaves the pushed map, then leaves the Map tab.
 */
package com.allevan.maps.geomap

import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import context.GlobalContextHolder
import geomap.GeoMapFragment
import app.tabbar.screen.TabBarFragment
import app.tabbar.screen.TabSelectedHandler
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.TabSelected
import geomap.listenToLocation
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.navigation2.ScreenDestination
import app.registry.BindingScope
import app.tabs.items.AnalyticsEvent
import metrics.PermissionsService
import screens.Screen
import testing.waitFor
import testing.shown
import testing.startApp
import scope.Toolkit

/**
 * The started application resolves "Maps.GeoMap" to the geo map: its params become a
 * GeoMapFragment that shows the map with the location sheet hidden and reports its screen view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GeoMapFeatureTest {
    @Test
    fun theGeoMapFeatureKeyOpensTheGeoMapWithItsCamera() {
        // The coordinates are longitude first: the assertion below reads 28.42 as the center's
        // latitude. The two points, [-81.47, 28.41] and [-81.45, 28.43], enclose the center
        // [-81.46, 28.42].
        val params = Json.parseToJsonElement(
            """{"title": "Park", "analytics": {"pattern": "maps"},
               "camera": {"restrictToBounds": true, "initial": {"center": [-81.46, 28.42], "zoom": 15},
                          "points": [[-81.47, 28.41], [-81.45, 28.43]]},
               "mapData": {"features": [{"geometry": {"type": "Point", "coordinates": [-81.46, 28.42]},
                                          "properties": {"id": "stage", "name": "maps.stage"}}]}}"""
        )

        val tracked = mutableListOf<AnalyticsEvent>()
        (GlobalContextHolder.get() as Toolkit).registry.bind(PermissionsService::class, BindingScope.SINGLETON, Unit) {
            // track can be called off the test thread, so writes and the read in waitFor below use
            // the same lock on the list.
            object : PermissionsService { override fun track(event: AnalyticsEvent) { synchronized(tracked) { tracked += event } } }
        }
        var asked: app.sync.Request? = null
        (GlobalContextHolder.get() as Toolkit).registry.bind(app.sync.SyncSource::class, BindingScope.SINGLETON, Unit) {
            // Everything is delegated to NoOpGeolocationProvider except requestLocationUpdates.
            // That method records the request and returns an empty flow, so collecting it ends at
            // once.
            object : app.sync.SyncSource by app.geolocation.NoOpGeolocationProvider() { override fun requestLocationUpdates(requestId: Long, request: app.sync.Request) = kotlinx.coroutines.flow.emptyFlow<android.location.Location?>().also { asked = request } }
        }
        val initializer = GlobalContextHolder.resolve<FeatureInitializer>(GeoMapFeature.geoMapFeatureKey)
        val fragment = initializer.createLayout(params) as GeoMapFragment
        // The expected identifier "maps/Park" combines the analytics pattern "maps" with the title
        // "Park"; the screen view below must carry the same name.
        assertEquals("maps/Park", initializer.getRedirectionHash(params).identifier)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val camera = fragment.data!!.camera
        assertEquals(28.42, camera.initial.center.latitude, 1e-9)
        // The bounds built from the camera's points must contain the initial center.
        assertTrue(camera.bounds!!.contains(camera.initial.center))
        assertNotNull(fragment.binding.mapview)
        assertEquals("My location", fragment.binding.myCurrentLocationButton.contentDescription)
        // A fresh fragment with nothing selected keeps its location sheet hidden.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, fragment.bottomSheetBehavior.state)
        // The screen view may be reported after the commit, so the tracked list is polled for the
        // first ScreenDestination.
        val view = waitFor { synchronized(tracked) { tracked.filterIsInstance<ScreenDestination>().firstOrNull() } }
        assertEquals(Screen("maps/Park", "geo_map"), view.screen)

        // Once the map is ready, the user's location is asked for every minute, at most every ten seconds.
        fragment.mapView = object : com.google.android.gms.maps.MapView(activity) {
            // getMapAsync calls the callback synchronously, with a GoogleMap whose delegate is a
            // proxy that returns null for every call. The map is therefore ready before
            // listenToLocation runs, without Play services.
            override fun getMapAsync(callback: com.google.android.gms.maps.OnMapReadyCallback) = callback.onMapReady(com.google.android.gms.maps.GoogleMap(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(com.google.android.gms.maps.internal.IGoogleMapDelegate::class.java)) { _, _, _ -> null } as com.google.android.gms.maps.internal.IGoogleMapDelegate))
        }
        kotlinx.coroutines.runBlocking { fragment.listenToLocation() }
        // Request is compared by equality, so priority, interval and minimum interval must all
        // match.
        assertEquals(app.sync.Request(app.sync.Request.Priority.HIGH, 60_000L, 10_000L), asked)
    }

    /** A selected location shows in the sheet; back with the location sheet open hides the sheet (the map's callback on the root's back dispatcher); the map stays, pushed or in its tab. */
    @Test
    fun backHidesTheLocationSheetBeforeLeavingTheMap() {
        // A hidden sheet redraws its pin on another thread, where the markers' icons need Play services (absent here).
        val crash = Thread.getDefaultUncaughtExceptionHandler()
        // Only exceptions whose message names IBitmapDescriptorFactory are swallowed; others go to
        // the previous default handler, and are dropped if there was none.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> if ("IBitmapDescriptorFactory" !in e.message.orEmpty()) crash?.uncaughtException(thread, e) }
        val activity = startApp("map")
        val map = waitFor { activity.shown<GeoMapFragment>()?.takeIf { it.isResumed } }
        // Selecting the first feature, which is Main Stage as checked below, is what opens the
        // sheet half expanded.
        map.viewModel.selectFeature(map.layoutData.mapData.features[0])
        waitFor { map.bottomSheetBehavior.state.takeIf { it == BottomSheetBehavior.STATE_HALF_EXPANDED } }
        // The sheet holds the selected location's detail.
        val detail = waitFor { map.childFragmentManager.findFragmentById(com.allevan.floridasupercon.R.id.bottom_sheet_fragment_holder) as? app.locationdetail.ui.LocationDetailFragment }
        assertEquals("Main Stage", waitFor { detail.view?.let { detail.binding.header.text.toString() } })
        // The first back is taken by the map's callback, so it hides the sheet instead of leaving
        // the map, which stays added.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { map.bottomSheetBehavior.state.takeIf { it == BottomSheetBehavior.STATE_HIDDEN } }
        assertTrue(map.isAdded)
        // In the Map tab (reached from Home, so the tab bar's back goes to Home) as well.
        activity.onBackPressedDispatcher.onBackPressed()
        // The second back leaves the pushed map and shows the tab bar, on Home.
        val tabBar = waitFor { activity.shown<TabBarFragment>()?.takeIf { it.isResumed } }
        // The handler is invoked directly with TabSelected(1) rather than through a view tap, to
        // show the Map tab.
        TabSelectedHandler(tabBar)(TabSelected(1))
        val tab = waitFor { (tabBar.childFragmentManager.findFragmentById(tabBar.binding.fragmentContainer.id) as? GeoMapFragment)?.takeIf { it.isResumed } }
        tab.viewModel.selectFeature(tab.layoutData.mapData.features[0])
        waitFor { tab.bottomSheetBehavior.state.takeIf { it == BottomSheetBehavior.STATE_HALF_EXPANDED } }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { tab.bottomSheetBehavior.state.takeIf { it == BottomSheetBehavior.STATE_HIDDEN } }
        // Back with the tab's sheet open hid only the sheet; the tab bar stays on index 1.
        assertEquals(1, tabBar.viewModel.store.state.value.selectedIndex)
        activity.onBackPressedDispatcher.onBackPressed()
        // A further back, with the sheet hidden, goes from the Map tab to Home at index 0.
        waitFor { tabBar.viewModel.store.state.value.selectedIndex.takeIf { it == 0 } }
    }
}
