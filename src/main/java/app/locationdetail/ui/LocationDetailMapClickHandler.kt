package app.locationdetail.ui

import android.view.View
import analytics.track
import context.GlobalContextHolder
import app.favorites.ItemIdWrapper
import app.locationdetail.LocationDetail
import app.locations.RemoveFromMyLocationsAnalytics

class LocationDetailMapClickHandler(
    private val fragment: LocationDetailFragment,
    private val listener: ItemIdWrapper,
    private val locationDetail: LocationDetail,
) : (View) -> Unit {
    /**
     * Adds the location to favorites, then records the event with screen name, location id and
     * name. The clicked view is ignored.
     */
    override operator fun invoke(v: View) {
        fragment.viewModel.favorites.addFavorite(listener)
        GlobalContextHolder.get().track(RemoveFromMyLocationsAnalytics(
                fragment.data.tracking.screenName,
                fragment.data.locationId,
                locationDetail.locationName
            )
        )
    }
}
