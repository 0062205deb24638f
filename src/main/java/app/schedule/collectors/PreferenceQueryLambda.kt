/*
 * One function with two behaviors chosen by kind. Kind 0 sends a TappedScheduleItem action with a
 * timeline item's id to the fragment's view model data source and returns Unit. Any other kind
 * reads long_value for the key held in source through a SQLite connection.
 */
package app.schedule.collectors

import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import com.allevan.event.schedule.viewmodel.ScheduleAction

class PreferenceQueryLambda(private val source: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                val item = it as TimelineAdapter.TimelineItem
                (source as ScheduleListFragment).viewModel.dataSource.send(ScheduleAction.User.TappedScheduleItem(item.id))
                Unit
            }
            else -> {
                val c = (it as androidx.sqlite.SQLiteConnection).prepare("SELECT long_value FROM Preference where `key`=?")
                try {
                    // Parameter indexes start at 1, so this binds the single placeholder.
                    c.bindText(1, source as String)
                    // Only the first row is read: no row or a null long_value gives null,
                    // otherwise the long is returned.
                    if(c.step()) if(!c.isNull(0)) c.getLong(0) else null else null
                } finally {
                    // Closing happens in finally, so the statement is released even when binding
                    // or stepping throws.
                    c.close()
                }
            }
        }
    }
}
