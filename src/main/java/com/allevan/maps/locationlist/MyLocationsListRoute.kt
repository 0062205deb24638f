/*
 * Describes the "my locations" list screen with a fixed description, header title and tracking
 * name, and builds its analytics from the given screen name.
 */
package com.allevan.maps.locationlist

import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.lorroren.list.initializer.ListMode
import com.allevan.lorroren.list.initializer.ListScreenRoute
import com.allevan.lorroren.navigation.feature.info.FeatureKey

internal class MyLocationsListRoute : ListScreenRoute() {

    companion object {
        /**
         * Same name as the key in LocationListInitializer, but with a different second argument.
         */
        val featureKey = FeatureKey("Maps.LocationsList", 2)
    }

    override val featureKey: FeatureKey
        get() = Companion.featureKey

    override fun getDescription(): String {
        return "ListProvider.Locations"
    }

    override fun getHeaderTitle(): String {
        return "locationId"
    }

    override fun getTrackingName(): String {
        return "MyLocations"
    }

    /**
     * listMode is ignored, so every mode gets the same list name and add/remove event names; only
     * the screen name varies.
     */
    override fun createAnalytics(listMode: ListMode, screenName: String): ListLayoutData.Analytics {
        return ListLayoutData.Analytics(
            screenName,
            "locations_list",
            "my_locations/add",
            "my_locations/remove",
        )
    }
}
