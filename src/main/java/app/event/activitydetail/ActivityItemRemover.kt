/*
 * Removes the given activity item from the fragment's favorites, then reports an
 * ActivityItemRemovedEvent to analytics with the item's id and title and the fragment's page name.
 */
package app.event.activitydetail

import analytics.track
import app.schedule.detail.ActivityItem
import context.GlobalContextHolder
import trackingevents.ActivityItemRemovedEvent

internal class ActivityItemRemover(
    private val obj: ActivityDetailFragment,
    private val item: ActivityItem<Long>
) : () -> Unit {
    override fun invoke() {
        val vmStore = obj.viewModel
        vmStore.favoritesManager.removeFavorite(item)
        val id = item.id.toLong()
        GlobalContextHolder.get().track(ActivityItemRemovedEvent(
                activityId = id,
                screenSource = obj.pageName,
                screenTitle = item.title
            )
        )
    }
}
