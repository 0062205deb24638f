package accountsummary

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.analytics.WidgetAnalyticsParams
import app.dialogs.RouteNavigator
import app.resolve.resolveOrNull
import com.allevan.lorroren.accountprovider.AccountProviderSource
import com.allevan.lorroren.widgets.initializer.AccountSummaryWidgetParameters
import context.GlobalContextHolder

/**
 * The account summary widget's view: the account's initials (a user icon while no account is
 * available), name and e-mail, read from the provider that [accountProviders] finds.
 */
class AccountSummaryWidgetLayout(
    context: Context,
    val accountProviders: AccountProviderSource,
) : FrameLayout(context) {

    val binding: AccountSummaryWidgetBinding = AccountSummaryWidgetBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The tap's analytics: the widget category, the button's item name and the screen.
     */
    internal fun trackingParameters(parameters: AccountSummaryWidgetParameters, screenName: String) =
        WidgetAnalyticsParams.buildParams("account_summary_widget", parameters.button.onTap.analytics.itemName, screenName, null)

    /**
     * Opens the route that [routeLink] names in the links recipe (its params as a query); nothing
     * opens for an unknown link.
     */
    fun navigateTo(origin: Fragment, routeLink: String) {
        GlobalContextHolder.get().resolveOrNull<RouteNavigator>()?.openFeatureByName(origin, routeLink)
    }
}
