package lorroren.inbox

import com.allevan.lorroren.inbox.InboxViewModel
import datetime.DateTimeService
import features.FeatureConditions
import injection.DependencyScope
import injection.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import lifecycle.AppLifecycleProvider
import parameters.Parameters
import settings.Settings

/**
 * Each dependency is resolved with no qualifier and empty parameters, so params is never read.
 * Every view model gets its own new CoroutineScope on Dispatchers.IO rather than a shared one.
 */
class InboxViewModelBinding : (DependencyScope, Parameters) -> InboxViewModel {
    /**
     * Builds the [InboxViewModel], resolving its dependencies from [bindViewModel].
     */
    override fun invoke(bindViewModel: DependencyScope, params: Parameters): InboxViewModel = InboxViewModel(
        inboxRepository = resolve(bindViewModel[InboxNotificationsRepository::class, Unit, Parameters(*arrayOf())]),
        settings = resolve(bindViewModel[Settings::class, Unit, Parameters(*arrayOf())]),
        dateTimeService = resolve(bindViewModel[DateTimeService::class, Unit, Parameters(*arrayOf())]),
        appLifeCycleProvider = resolve(bindViewModel[AppLifecycleProvider::class, Unit, Parameters(*arrayOf())]),
        featureConditions = resolve(bindViewModel[FeatureConditions::class, Unit, Parameters(*arrayOf())]),
        inboxScope = CoroutineScope(Dispatchers.IO)
    )
}
