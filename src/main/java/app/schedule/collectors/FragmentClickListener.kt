/*
 * Click handler for a next-date button: it ignores the clicked view and passes the bound item's
 * date to the BitmapScaler's onNextDateClick.
 */
package app.schedule.collectors

import android.view.View
import com.allevan.event.schedule.viewmodel.ScheduleListItem

class FragmentClickListener(private val fragment: BitmapScaler, private val holder: ScheduleListItem.NextDateButton) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.onNextDateClick.invoke(holder.date)
    }
}
