/*
 * On click, opens the item's stage detail link through the RouteNavigator, passing the fragment
 * and an empty parameter map. A null link does nothing.
 */
package app.event.activitydetail

import android.view.View
import androidx.fragment.app.Fragment
import app.dialogs.RouteNavigator
import context.GlobalContextHolder

internal class StageLinkClickListener(
    private val item: ScheduleItemViewData,
    private val navController: Fragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        item.stageDetailLink?.let { link ->
            GlobalContextHolder.resolve<RouteNavigator>().openFeatureWithParams(link, navController, emptyMap())
        }
    }
}
