package app.schedule.detail

import com.allevan.event.schedule.ScheduleItem
import kotlinx.coroutines.flow.Flow

/** A schedule item by its id, as the schedule item detail reads it. */
interface ScheduleItemRepository {
    fun observeScheduleItem(scheduleItemId: Long): Flow<ScheduleItem>
}
