/*
 * Click handler that removes the ItemIdProvider's item from the view model's favorites and then
 * tracks a RemoveFromMyLocationsAnalytics event built from the fragment's screen name, its
 * location id and the location's name.
 */
package app.locationdetail.ui

import android.view.View
import analytics.track
import context.GlobalContextHolder
import app.favorites.ItemIdProvider
import app.locationdetail.LocationDetail
import app.locations.RemoveFromMyLocationsAnalytics

internal class LocationDetailUnmapClickHandler(
    private val fragment: LocationDetailFragment,
    private val listener: ItemIdProvider<Any?>,
    private val locationDetail: LocationDetail,
) : (View) -> Unit {
    override operator fun invoke(v: View) {
        fragment.viewModel.favorites.removeFavorite(listener)
        // The event is recorded after removeFavorite has returned.
        GlobalContextHolder.get().track(RemoveFromMyLocationsAnalytics(
                fragment.layoutData.analytics.screenName,
                fragment.layoutData.locationId,
                locationDetail.locationName
            )
        )
    }
}
