/*
 * Reports a widget tap and then opens the button's route. Used as a function of View, it tracks an
 * analytics event built by the view model from the parameters and sourceId.
 */
package app.account

import analytics.track
import context.GlobalContextHolder
import analytics.widgetTapEvent
import android.view.View
import app.analytics.WidgetEventAnalytics
import app.tabs.items.EventName
import com.allevan.lorroren.widgets.initializer.UnregisteredAccountWidgetParameters
import androidx.fragment.app.Fragment

class UnregisteredAccountClickHandler(
    private val viewModel: UnregisteredAccountWidget,
    private val parameters: UnregisteredAccountWidgetParameters,
    private val sourceId: String,
    private val callback: Fragment
) : (View) -> Unit {
    override fun invoke(view: View): Unit {
        GlobalContextHolder.get().track(WidgetEventAnalytics(
                EventName.widgetTapEvent(),
                viewModel.buildAnalytics(parameters, sourceId)
            )
        )
        // Navigation runs only after tracking returns, so the tap is recorded before the route
        // opens.
        viewModel.openRoute(callback, parameters.button.onTap.routeLink)
    }
}
