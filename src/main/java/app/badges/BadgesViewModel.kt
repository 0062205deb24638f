/*
 * View model that exposes the badges for a tag as a flow of BadgeViewData built from the
 * repository.
 */
package app.badges

import androidx.lifecycle.ViewModel
import app.badges.data.BadgesRepository
import kotlinx.coroutines.flow.Flow

class BadgesViewModel(
    val badgesRepository: BadgesRepository
) : ViewModel() {
    suspend fun getBadges(tag: String): Flow<List<BadgeViewData>> {
        return BadgeViewDataFlow(badgesRepository.getBadges(tag), this)
    }
}
