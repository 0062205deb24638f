/*
 * Forwards a top-bar button's click to the schedule view model by casting the button's onClick to
 * ScheduleAction and sending it through dataSource.
 */
package app.schedule.collectors

import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.lorroren.topbar.TopBarState

/**
 * Handles topbar button clicks.
 */
class TopBarActionHandler(
    private val fragment: ScheduleListFragment,
    private val button: TopBarState.TopBarButton<*>,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.dataSource.send(button.onClick as ScheduleAction)
    }
}
