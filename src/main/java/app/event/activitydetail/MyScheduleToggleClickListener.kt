/*
 * Toggles a schedule item in the "MySchedule" favorites manager on click. It starts the supplied
 * animation first, then records an analytics event that matches the direction of the change.
 */
package app.event.activitydetail

import android.animation.Animator
import android.view.View
import app.analytics.myschedule.MyScheduleItemAdded
import app.analytics.myschedule.MyScheduleItemRemoved
import app.resolve.resolve
import context.GlobalContextHolder
import app.favorites.FavoritesManager
import analytics.track

internal class MyScheduleToggleClickListener(
    private val animator: Animator,
    private val item: ScheduleItemViewData,
) : (View) -> Unit {

    override fun invoke(view: View) {
        animator.start()

        val favoritesManager = GlobalContextHolder.get().resolve<FavoritesManager<Long>>(
            "MySchedule"
        )

        // an item already in the schedule gets removed, any other one gets added
        val checked = item.itemId in favoritesManager.favoriteIds

        if (checked) {
            favoritesManager.removeFavorite(item)
        } else {
            favoritesManager.addFavorite(item)
        }

        // checked still holds the state from before the toggle above. So removing a scheduled item
        // tracks MyScheduleItemRemoved, and adding one tracks MyScheduleItemAdded.
        when (checked) {
            // removal event
            true -> GlobalContextHolder.get().track(MyScheduleItemRemoved(
                    item.myScheduleAnalyticsData,
            ))

            // addition event
            false -> GlobalContextHolder.get().track(MyScheduleItemAdded(
                    item.myScheduleAnalyticsData,
            ))
        }
    }
}
