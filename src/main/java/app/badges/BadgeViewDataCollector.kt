/*
 * Maps each emitted badge list to a BadgeViewData list in the same order and forwards it
 * downstream.
 */
package app.badges

import app.badges.data.Badge
import kotlinx.coroutines.flow.FlowCollector

class BadgeViewDataCollector(
    val downstream: FlowCollector<List<BadgeViewData>>,
    val viewModel: BadgesViewModel
) : FlowCollector<List<Badge>> {
    override suspend fun emit(value: List<Badge>) {
        // isEarned is true only for Badge.EarnedBadge, and each badge's drawable is fetched again
        // on every emission.
        downstream.emit(value.map { badge: Badge ->
            BadgeViewData(badge.id, badge.name, badge.description, badge is Badge.EarnedBadge, viewModel.badgesRepository.getBadgeDrawable(badge))
        })
    }
}
