/*
 * Each test calls start with a route link. start clears the stored current root, starts
 * MainActivity through startController, and keeps the ActivityController, so the @After method can
 * pause, stop and destroy that activity. The tests then wait for the fragment the link shows, with
 * its view created. They check the detail's texts, the geo map's pins and permission request, or
 * the my-locations list reached by redirecting a deep-link intent.
 */
package com.allevan.maps

import testing.shown
import testing.startController
import testing.waitFor
import android.Manifest
import android.content.Intent
import android.net.Uri
import app.locationdetail.ui.LocationDetailFragment
import com.allevan.app.MainActivity
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import geomap.GeoMapFragment
import kotlinx.coroutines.runBlocking
import listlayout.ListLayout
import maps.locations.LocationSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * From the start: the "location" route link opens the location's detail, "my-locations" lists the
 * locations added there, and on the geo map ("map") the my-location button asks for the location
 * permission the app does not have yet.
 */
@RunWith(RobolectricTestRunner::class)
class MapRoutesTest {

    @Test
    fun theLocationRouteLinkOpensItsDetail() {
        val activity = start("location")
        val detail = waitFor { activity.shown<LocationDetailFragment>()?.takeIf { it.view != null } }
        assertEquals("Main Stage", detail.binding.header.text.toString())
        assertEquals("Hall A, Level 1", detail.binding.address.text.toString())
    }

    @Test
    fun theMyLocationButtonAsksForTheLocationPermission() {
        val activity = start("map")
        val map = waitFor { activity.shown<GeoMapFragment>()?.takeIf { it.view != null } }
        // Its pins are the maps recipe's locations.
        val locations = waitFor { GlobalContextHolder.resolve<LocationSource>().getLocations().map { it.id }.takeIf { it.isNotEmpty() } }
        // The map's feature ids must equal the source's ids in the same order, not just as a set.
        assertEquals(locations, map.layoutData.mapData.features.map { it.properties.id })
        map.binding.myCurrentLocationButton.performClick()
        // lastRequestedPermission stays null until the click has led to a request, so waitFor
        // polls until it is non-null.
        val asked = waitFor { shadowOf(activity).lastRequestedPermission?.requestedPermissions }
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked)
    }

    @Test
    fun myLocationsListsTheLocationsAddedFromTheirDetail() {
        val activity = start("location")
        val detail = waitFor { activity.shown<LocationDetailFragment>()?.takeIf { it.view != null } }
        val button = detail.binding.myLocationButton
        // The label is waited for before the click because it reflects whether the location is
        // already in my locations. A click on any other label would remove it instead.
        waitFor { button.takeIf { it.text.toString() == "Add to my locations" } }.performClick()
        // Waiting for the flipped label makes sure the add has finished before the list is opened.
        waitFor { button.takeIf { it.text.toString() == "Remove from my locations" } }

        // redirect is a suspend function returning whether the intent was handled, so runBlocking
        // calls it and its result must be true.
        assertTrue(runBlocking { activity.viewModel.redirect(Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://my-locations"))) })
        val list = waitFor { activity.shown<ListLayout>()?.takeIf { it.view != null } }
        // The list may first be shown empty, so its titles are polled until some exist. They must
        // then be exactly the one location added above.
        assertEquals(listOf("Main Stage"), waitFor { list.adapter.items.map { it.title }.takeIf { it.isNotEmpty() } })
    }

    /**
     * Null when no test started an activity; the safe calls in finish then do nothing.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun start(link: String): MainActivity {
        // The bundled onboarding is done already, and the start begins without a published root.
        RootViewStore().clearCurrentRoot()
        // The controller is stored before get so that finish can tear the activity down even if
        // the test fails afterwards.
        return startController(link).also { controller = it }.get()
    }

    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
    }


}
