/*
 * Returns the first value emitted by the view model's data source flow, suspending until one
 * arrives.
 */
package app.schedule.coroutines

import com.allevan.event.schedule.viewmodel.ScheduleListViewModel
import kotlinx.coroutines.flow.first

internal class SaveScheduleState(private val model: ScheduleListViewModel) {
    suspend operator fun invoke() = model.dataSource.flow.first()
}
