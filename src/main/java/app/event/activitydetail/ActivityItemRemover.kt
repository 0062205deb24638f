package app.event.activitydetail

import analytics.track
import item.ActivityItem
import context.GlobalContextHolder
import trackingevents.ActivityItemRemovedEvent

class ActivityItemRemover(
    private val obj: ActivityDetailFragment,
    private val item: ActivityItem
) : () -> Unit {
    /**
     * Deletes the item before sending the removal event. The event carries the item id as a Long,
     * the fragment's page name and the item title.
     */
    override fun invoke() {
        val vmStore = obj.getViewModel()
        vmStore.dao.delete(item)
        val id = item.id.toLong()
        GlobalContextHolder.get().track(ActivityItemRemovedEvent(
                activityId = id,
                screenSource = obj.getPageName(),
                screenTitle = item.title
            )
        )
    }
}
