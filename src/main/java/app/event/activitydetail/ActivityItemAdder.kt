/*
 * Adds the given activity item to the fragment's favorites, then reports an ActivityItemAddedEvent
 * to analytics with the item's id and title and the fragment's page name.
 */
package app.event.activitydetail

import analytics.track
import app.schedule.detail.ActivityItem
import context.GlobalContextHolder
import trackingevents.ActivityItemAddedEvent

internal class ActivityItemAdder(
    private val obj: ActivityDetailFragment,
    private val item: ActivityItem<Long>
) : () -> Unit {
    override fun invoke() {
        val vmStore = obj.viewModel
        vmStore.favoritesManager.addFavorite(item)
        val id = item.id.toLong()
        GlobalContextHolder.get().track(ActivityItemAddedEvent(
                activityId = id,
                screenSource = obj.pageName,
                screenTitle = item.title
            )
        )
    }
}
