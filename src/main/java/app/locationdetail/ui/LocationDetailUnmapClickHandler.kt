package app.locationdetail.ui

import android.view.View
import analytics.track
import context.GlobalContextHolder
import app.favorites.ItemIdWrapper
import app.locationdetail.LocationDetail
import app.locations.AddToMyLocationsAnalytics

class LocationDetailUnmapClickHandler(
    private val fragment: LocationDetailFragment,
    private val listener: ItemIdWrapper,
    private val locationDetail: LocationDetail,
) : (View) -> Unit {
    /**
     * Removes the location from favorites, then records the event with screen name, location id
     * and name. The clicked view is ignored.
     */
    override operator fun invoke(v: View) {
        fragment.viewModel.favorites.removeFavorite(listener)
        GlobalContextHolder.get().track(AddToMyLocationsAnalytics(
                fragment.data.tracking.screenName,
                fragment.data.locationId,
                locationDetail.locationName
            )
        )
    }
}
