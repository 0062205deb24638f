/*
 * Kind 0 turns a tapped timeline item into a remove or add my-schedule action sent to the
 * fragment's view model data source. Any other kind calls source.J with the argument and the
 * result of n2.g_2.a.
 */
package app.schedule.collectors

import androidx.compose.ui.platform.b_2
import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import com.allevan.event.schedule.viewmodel.ScheduleAction

class ScheduleToggleLambda(private val source: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // These bare casts smart-cast source and it for the rest of the branch, and throw
                // when the types differ.
                source as ScheduleListFragment
                it as TimelineAdapter.TimelineItem
                val viewModel = source.viewModel
                with(it.isInMySchedule) {
                    val dataSource = viewModel.dataSource
                    // Inside with, this is the item's isInMySchedule flag: true sends a remove
                    // action and false an add action, each with the item's startDate.
                    if (this) dataSource.a(
                        ScheduleAction.User.TappedRemoveFromMySchedule(
                            it.id,
                            it.name,
                            it.startDate
                        )
                    ) else dataSource.a(
                        ScheduleAction.User.TappedAddToMySchedule(
                            it.id,
                            it.name,
                            it.startDate
                        )
                    )
                }
            }
            else -> {
                source as q0.c_2
                source.J.invoke(it as m0.a_2, n2.g_2.a(source, b_2.b_6))
            }
        }
    }
}
