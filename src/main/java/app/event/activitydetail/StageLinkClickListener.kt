package app.event.activitydetail

import android.view.View
import app.navigation.NavigationController

internal class StageLinkClickListener(
    private val item: ScheduleItemViewData,
    private val navController: NavigationController,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Without a stage link the click does nothing. No extra params are passed.
        item.stageDetailLink?.let { link ->
            routeNavigator.openFeatureWithParams(link, navController, emptyMap())
        }
    }
}
