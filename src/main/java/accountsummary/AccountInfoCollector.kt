/*
 * Looks up the account provider named by the widget parameters and collects its account info flow.
 * Each emitted value goes to the binder, which updates the widget views.
 */
package accountsummary

import com.allevan.lorroren.accountprovider.AccountProvider
import com.allevan.lorroren.widgets.initializer.AccountSummaryWidgetParameters
import kotlinx.coroutines.flow.FlowCollector

internal class AccountInfoCollector(
    private val widgetLayout: AccountSummaryWidgetLayout,
    private val parameters: AccountSummaryWidgetParameters,
    private val binder: AccountInfoBinder
) : FlowCollector<AccountProvider.AccountInfo> {
    /**
     * Suspends for as long as the flow runs; an unknown provider key binds nothing.
     */
    suspend fun collect() {
        widgetLayout.accountProviders.resolve(parameters.provider.key)?.let {
            val configuration = parameters.provider.params
            it.getAccountInfo().collect(this)
        }
    }
    override suspend fun emit(value: AccountProvider.AccountInfo) {
        binder(value)
    }
}
