/*
 * When invoked, adds one activity item to the fragment view model's favorites manager and then
 * tracks the addition.
 */
package app.event.activitydetail

import analytics.track
import app.schedule.detail.ActivityItem
import context.GlobalContextHolder
import zalbero.AddToZalbeRoAnalytics

internal class ActivityItemAddAction(
    private val fragment: PerformerDetailFragment,
    private val item: ActivityItem<String>
) : () -> Unit {
    /**
     * Adds the item to the view model's zalbeRo, then tracks the change.
     */
    override fun invoke() {
        val repository = fragment.viewModel
        // Tracking comes after this call, so the event is sent only if addFavorite returns
        // normally.
        repository.favoritesManager.addFavorite(item)
        GlobalContextHolder.get().track(
            AddToZalbeRoAnalytics(fragment.pageName, item.id as String, item.title)
        )
    }
}
