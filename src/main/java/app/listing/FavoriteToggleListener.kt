/*
 * Toggles an entry's favorite state when its view is clicked. It updates the adapter's favorites
 * manager first, then tracks an add or remove analytics event tagged with the adapter's screen
 * name and the item's id and name.
 */
package app.listing

import analytics.track
import android.view.View
import context.GlobalContextHolder
import listing.ListingAdapter.ItemHolder
import listing.ListingItem.Entry
import app.locations.AddToMyLocationsAnalytics
import app.locations.RemoveFromMyLocationsAnalytics

class FavoriteToggleListener(val holder: ItemHolder, val item: Entry) : (View) -> Unit {
    override fun invoke(it: View) {
        val adapter = holder.adapter

        val model = adapter.screenName
        val favoritesManager = adapter.favoritesManager

        // A null isFavorite counts as not favorite, so clicking such an entry adds it.
        if (item.isFavorite == true) {
            favoritesManager.removeFavorite(item)
            GlobalContextHolder.get().track(RemoveFromMyLocationsAnalytics(model, item.id, item.name))
        } else {
            favoritesManager.addFavorite(item)
            GlobalContextHolder.get().track(AddToMyLocationsAnalytics(model, item.id, item.name))
        }
    }
}
