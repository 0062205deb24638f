package app.myschedule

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
 * When a schedule item joins My Schedule and it is the only schedule item of its activity, the
 * activity joins My Activities too.
 */
class AddToMyActivitiesIfOnlyScheduleItem(
    val activitiesManager: FavoritesManager<Long>,
    val scheduleManager: FavoritesManager<Long>,
    val repository: ScheduleRepository,
    private val scope: CoroutineScope,
    private val logger: Logger2,
) : BaseAutomation() {

    override fun onSetUp() {
        // Set up again under each project switched to (the favourites managers' flows are the current project's).
        scope.launch { forEachProject { AutomationSetupAction(this@AddToMyActivitiesIfOnlyScheduleItem).setup() } }
    }

    suspend fun handle(scheduleItemId: Long) {
        try {
            val item = repository.getScheduleItemById(scheduleItemId).first() ?: return
            val items = repository.getScheduleItemsForActivity(item.activityId).first()
            if (items.size == 1) {
                activitiesManager.addFavorite(object : ItemIdProvider<Long> { override val itemId = item.activityId })
            }
        } catch (e: Exception) {
            logger.error("Could not add the activity of schedule item $scheduleItemId to My Activities", e)
        }
    }

    companion object {
        val key = AutomationKey("Event.AddToMyActivitiesIfOnlyScheduleItem")
    }
}
