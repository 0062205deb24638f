package lorroren.inbox

import com.allevan.lorroren.inbox.InboxViewModel
import datetime.DateTimeService
import features.FeatureConditions
import injection.DependencyScope
import injection.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import lifecycle.AppLifecycleProvider
import app.params.ParamsHolder
import settings.Settings

/**
 * Each dependency is resolved with no qualifier and empty parameters, so params is never read.
 * Every view model gets its own new CoroutineScope on Dispatchers.IO rather than a shared one.
 */
class InboxViewModelBinding : (DependencyScope, ParamsHolder) -> InboxViewModel {
    /**
     * Builds the [InboxViewModel], resolving its dependencies from [bindViewModel].
     */
    override fun invoke(bindViewModel: DependencyScope, params: ParamsHolder): InboxViewModel = InboxViewModel(
        inboxRepository = resolve(bindViewModel[InboxNotificationsRepository::class, Unit, ParamsHolder(*arrayOf())]),
        settings = resolve(bindViewModel[Settings::class, Unit, ParamsHolder(*arrayOf())]),
        dateTimeService = resolve(bindViewModel[DateTimeService::class, Unit, ParamsHolder(*arrayOf())]),
        appLifeCycleProvider = resolve(bindViewModel[AppLifecycleProvider::class, Unit, ParamsHolder(*arrayOf())]),
        featureConditions = resolve(bindViewModel[FeatureConditions::class, Unit, ParamsHolder(*arrayOf())]),
        inboxScope = CoroutineScope(Dispatchers.IO)
    )
}
