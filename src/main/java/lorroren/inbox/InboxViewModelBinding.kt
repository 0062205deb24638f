/*
 * Builds an InboxViewModel by resolving the repository, local storage, zone provider, localization
 * service and condition checker from the scope on each call, with Dispatchers.IO passed as its
 * dispatcher.
 */
package lorroren.inbox

import com.allevan.lorroren.inbox.InboxViewModel
import app.conditions2.ConditionSetChecker
import app.resolve.ResolverUtils
import app.timezone.ZoneIdProvider
import localization.LocalizationService
import scope.Scope
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder
import app.localstorage.ProjectLocalStorage

/**
 * Arguments follow the types resolved, not their names: store gets the ZoneIdProvider, logger the
 * LocalizationService and navigator the ConditionSetChecker, while params is not used.
 */
class InboxViewModelBinding : (Scope, ParamsHolder) -> InboxViewModel {
    /**
     * Builds the [InboxViewModel], resolving its dependencies from [bindViewModel].
     */
    override fun invoke(bindViewModel: Scope, params: ParamsHolder): InboxViewModel = InboxViewModel(
        repository = ResolverUtils.unwrap(bindViewModel.resolveProvider(InboxNotificationsRepository::class, Unit, ParamsHolder(*arrayOf()))),
        settings = ResolverUtils.unwrap(bindViewModel.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder(*arrayOf()))),
        store = ResolverUtils.unwrap(bindViewModel.resolveProvider(ZoneIdProvider::class, Unit, ParamsHolder(*arrayOf()))),
        logger = ResolverUtils.unwrap(bindViewModel.resolveProvider(LocalizationService::class, Unit, ParamsHolder(*arrayOf()))),
        navigator = ResolverUtils.unwrap(bindViewModel.resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder(*arrayOf()))),
        dispatcher = Dispatchers.IO
    )
}
