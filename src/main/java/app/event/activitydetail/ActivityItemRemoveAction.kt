package app.event.activitydetail

import analytics.track
import eventitems.ActivityItem
import context.GlobalContextHolder
import zalbero.AddToZalbeRoAnalytics

class ActivityItemRemoveAction(
    private val fragment: PerformerDetailFragment,
    private val item: ActivityItem
) : () -> Unit {
    /**
     * Removes the item from the view model's zalbeRo before tracking.
     */
    override fun invoke() {
        val repository = fragment.viewModel
        repository.zalbeRo.remove(item)
        // item.id must be a String, or this cast throws.
        GlobalContextHolder.get().track(
            AddToZalbeRoAnalytics(fragment.pageName, item.id as String, item.name)
        )
    }
}
