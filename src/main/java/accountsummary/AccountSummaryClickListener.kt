/*
 * Handles a tap on the account summary widget. It first records a widget tap analytics event built
 * from the widget's tracking parameters and the account key. It then navigates the target fragment
 * to the route link configured for the button's tap action.
 */
package accountsummary

import analytics.track
import context.GlobalContextHolder
import android.view.View
import com.allevan.lorroren.widgets.initializer.AccountSummaryWidgetParameters
import analytics.widgetTapEvent
import app.analytics.WidgetEventAnalytics
import app.tabs.items.EventName

internal class AccountSummaryClickListener(
    private val widgetLayout: AccountSummaryWidgetLayout,
    private val parameters: AccountSummaryWidgetParameters,
    private val accountKey: String,
    private val target: androidx.fragment.app.Fragment
) : (View) -> Unit {

    override fun invoke(arg1: View) {
        GlobalContextHolder.get().track(WidgetEventAnalytics(EventName.widgetTapEvent(),
            widgetLayout.trackingParameters(parameters, accountKey)
        ))
        widgetLayout.navigateTo(target, parameters.button.onTap.routeLink)
    }
}
