package app.event.activitydetail

import analytics.track
import item.ActivityItem
import context.GlobalContextHolder
import trackingevents.ActivityItemAddedEvent

class ActivityItemAdder(
    private val obj: ActivityDetailFragment,
    private val item: ActivityItem
) : () -> Unit {
    /**
     * Inserts the item before sending the added event. The event carries the item id as a Long,
     * the fragment's page name and the item title.
     */
    override fun invoke() {
        val vmStore = obj.getViewModel()
        vmStore.dao.insert(item)
        val id = item.id.toLong()
        GlobalContextHolder.get().track(ActivityItemAddedEvent(
                activityId = id,
                screenSource = obj.getPageName(),
                screenTitle = item.title
            )
        )
    }
}
