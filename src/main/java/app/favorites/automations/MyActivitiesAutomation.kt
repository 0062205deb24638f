package app.favorites.automations

import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.logging.Logger2
import app.logging.error
import app.schedule.repository.ScheduleRepository
import automation.BaseAutomation
import com.allevan.core.automation.AutomationKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import reload.forEachProject
import kotlinx.coroutines.launch

/**
 * When an activity leaves My Activities and it has exactly one schedule item, that item leaves My
 * Schedule too.
 */
class MyActivitiesAutomation(
    val activitiesManager: FavoritesManager<Long>,
    val scheduleManager: FavoritesManager<Long>,
    val repository: ScheduleRepository,
    private val scope: CoroutineScope,
    private val logger: Logger2,
) : BaseAutomation() {

    override fun onSetUp() {
        // Set up again under each project switched to (the favourites managers' flows are the current project's).
        scope.launch { forEachProject { ScheduleSetupCoroutine(this@MyActivitiesAutomation)() } }
    }

    suspend fun removeFromScheduleIfOnlyOne(activityId: Long) {
        try {
            val items = repository.getScheduleItemsForActivity(activityId).first()
            items.singleOrNull()?.let { item ->
                scheduleManager.removeFavorite(object : ItemIdProvider<Long> { override val itemId = item.itemId })
            }
        } catch (e: Exception) {
            logger.error("Could not remove the schedule item of activity $activityId from My Schedule", e)
        }
    }

    companion object {
        val key = AutomationKey("Event.RemoveFromMyScheduleIfOnlyOneScheduleItem")
    }
}
