/*
 * Two callbacks chosen by kind. Kind 0 toggles a schedule item's my-schedule membership by sending
 * a remove or add action to the fragment's view model data source. Any other kind casts the
 * argument to n6.b_2 and stores it in field h of source.
 */
package app.schedule.collectors

import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.event.schedule.viewmodel.ScheduleListItem

class ScheduleItemLambda(private val source: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> (source as ScheduleListFragment).viewModel.dataSource.let { dataSource ->
                    (it as ScheduleListItem.ScheduleItem2).let {
                        // The current flag picks the opposite action: an item already in my
                        // schedule sends a remove, any other item an add, and both carry its id,
                        // name and time slot start.
                        if (it.isInMySchedule) dataSource.a(
                            ScheduleAction.User.TappedRemoveFromMySchedule(
                                it.id,
                                it.name,
                                it.timeSlot.start
                            )
                        ) else dataSource.a(
                            ScheduleAction.User.TappedAddToMySchedule(
                                it.id,
                                it.name,
                                it.timeSlot.start
                            )
                        )
                    }
                }
            else -> (it as n6.b_2).also { (source as c6.r_2).h = it }
        }
    }
}
