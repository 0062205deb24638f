/*
 * Keeps the account deletion screen's current Step in a MutableStateFlow that starts at CONFIRM,
 * alongside the service, metrics and dispatcher that deletion code reads from here. Each of the
 * four analytics event classes reports its name as the event name with an empty parameter map.
 */
package deletion

import androidx.lifecycle.ViewModel
import app.account2.DeleteAccountService
import app.defaults.ProviderDelegate
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import metrics.PermissionsService

/**
 * The account deletion screen's model: the step shown (confirmation, progress, done, error, then
 * the app's restart) and the service that deletes the account.
 */
class AccountDeletionViewModel(
    val deleteAccountService: DeleteAccountService,
    val metrics: PermissionsService,
    val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    enum class Step { CONFIRM, LOADING, SUCCESS, ERROR, RESTART_APP }

    /**
     * A MutableStateFlow ignores a value equal to its current one, so setting the same Step twice
     * notifies collectors only once.
     */
    val state = MutableStateFlow(Step.CONFIRM)

    data class ConfirmedEvent(val name: String) : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) = provider.configure(EventName(name), emptyMap())
    }

    data class RetryEvent(val name: String) : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) = provider.configure(EventName(name), emptyMap())
    }

    data class AccountDeletionSuccess(val name: String) : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) = provider.configure(EventName(name), emptyMap())
    }

    data class AccountDeletionFailure(val name: String) : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) = provider.configure(EventName(name), emptyMap())
    }
}
