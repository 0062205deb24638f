/*
 * Kind 0 ignores the argument and passes the bound schedule item's id to the BitmapScaler's
 * onItemClick; any other kind passes the argument and the bound item to v1 on the owner's b.
 */
package app.schedule.collectors

import com.allevan.event.schedule.viewmodel.ScheduleListItem

class ScheduleSwitchLambda(
    private val kind: Int,
    private val owner: Any?,
    private val item: Any?,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> (owner as BitmapScaler).onItemClick.invoke((item as ScheduleListItem.ScheduleItem2).id)
            else -> (owner as i7.e_2).b.v1(it as m6.a_2, item as i7.a_2)
        }
    }
}
