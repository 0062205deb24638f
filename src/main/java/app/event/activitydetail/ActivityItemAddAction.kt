package app.event.activitydetail

import analytics.track
import eventitems.ActivityItem
import context.GlobalContextHolder
import zalbero.RemoveFromZalbeRoAnalytics

class ActivityItemAddAction(
    private val fragment: PerformerDetailFragment,
    private val item: ActivityItem
) : () -> Unit {
    /**
     * Adds the item to the view model's zalbeRo, then tracks the change.
     */
    override fun invoke() {
        val repository = fragment.viewModel
        repository.zalbeRo.add(item)
        // item.id must be a String, or this cast throws.
        GlobalContextHolder.get().track(
            RemoveFromZalbeRoAnalytics(fragment.pageName, item.id as String, item.name)
        )
    }
}
