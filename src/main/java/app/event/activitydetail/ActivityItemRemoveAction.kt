/*
 * When invoked, removes one activity item from the fragment view model's favorites manager and
 * then tracks the removal.
 */
package app.event.activitydetail

import analytics.track
import app.schedule.detail.ActivityItem
import context.GlobalContextHolder
import zalbero.RemoveFromZalbeRoAnalytics

internal class ActivityItemRemoveAction(
    private val fragment: PerformerDetailFragment,
    private val item: ActivityItem<String>
) : () -> Unit {
    /**
     * Removes the item from the view model's zalbeRo before tracking.
     */
    override fun invoke() {
        val repository = fragment.viewModel
        // Tracking comes after this call, so the event is sent only if removeFavorite returns
        // normally.
        repository.favoritesManager.removeFavorite(item)
        GlobalContextHolder.get().track(
            RemoveFromZalbeRoAnalytics(fragment.pageName, item.id as String, item.title)
        )
    }
}
