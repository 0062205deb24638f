/*
 * Click handler that adds the ItemIdProvider's item to the view model's favorites and then tracks
 * an AddToMyLocationsAnalytics event built from the fragment's screen name, its location id and
 * the location's name.
 */
package app.locationdetail.ui

import android.view.View
import analytics.track
import context.GlobalContextHolder
import app.favorites.ItemIdProvider
import app.locationdetail.LocationDetail
import app.locations.AddToMyLocationsAnalytics

internal class LocationDetailMapClickHandler(
    private val fragment: LocationDetailFragment,
    private val listener: ItemIdProvider<Any?>,
    private val locationDetail: LocationDetail,
) : (View) -> Unit {
    override operator fun invoke(v: View) {
        fragment.viewModel.favorites.addFavorite(listener)
        // The event is recorded after addFavorite has returned.
        GlobalContextHolder.get().track(AddToMyLocationsAnalytics(
                fragment.layoutData.analytics.screenName,
                fragment.layoutData.locationId,
                locationDetail.locationName
            )
        )
    }
}
