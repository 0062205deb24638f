/*
 * Builds view-model-level objects from a Resolver scope and a ParamsHolder, chosen by id. Id 0
 * assembles PerformersListViewModel from six dependencies resolved from the scope, plus a locale
 * taken from the global context. Id 1 builds a page completion condition that reads storage
 * through a Lookup. Any other id builds the account deletion view model, imported as
 * ProfileViewModel. Only id 0 uses the caller's parameters, and only to resolve the
 * FilteringHandler.
 */
package app.di3

import scope.ScopeResolver
import localization.LocalizationService
import performers.PerformerRepository
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.onboarding.pages.SinceLastPageCompletionCondition
import app.conditions2.ConditionSetChecker
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.favorites.FavoritesManager
import context.GlobalContextHolder
import kotlinx.coroutines.Dispatchers
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import metrics.PermissionsService
import app.account2.DeleteAccountService
import deletion.AccountDeletionViewModel as ProfileViewModel
import app.widgets3.WidgetRegistry

// The id selects which of the grouped bindings is built
class ViewModelBindings(private val id: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Resolver
        val params = p2 as ParamsHolder
        return when (id) {
            0 -> {
                val repository = ResolverUtils.unwrap(
                    scope.resolveProvider(PerformerRepository::class, Unit, ParamsHolder())
                ) as PerformerRepository
                // The caller's parameter values are spread into a fresh ParamsHolder, so
                // FilteringHandler is the only dependency resolved with caller data; every other
                // dependency gets an empty one.
                val filteringHandler = ResolverUtils.unwrap(
                    scope.resolveProvider(FilteringHandler::class, Unit, ParamsHolder(*params.values))
                ) as FilteringHandler
                val widgetRegistry = ResolverUtils.unwrap(
                    scope.resolveProvider(WidgetRegistry::class, Unit, ParamsHolder())
                ) as WidgetRegistry
                val localizationService = ResolverUtils.unwrap(
                    scope.resolveProvider(LocalizationService::class, Unit, ParamsHolder())
                ) as LocalizationService
                // Looked up under the "ZalbeRo" qualifier, the same as in ConditionBindings
                // and ContextBindings.
                val favoritesManager = ResolverUtils.unwrap(
                    scope.resolveProvider(FavoritesManager::class, "ZalbeRo", ParamsHolder())
                ) as FavoritesManager<String>
                // Resolved without a qualifier, the same as the ConditionSetChecker in
                // ContextBindings' onboarding branch.
                val conditionChecker = ResolverUtils.unwrap(
                    scope.resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder())
                ) as ConditionSetChecker
                // The locale is read from the global context holder at build time, not resolved
                // from the scope, so later locale changes do not reach an already built view
                // model.
                val locale = (GlobalContextHolder.get() as ScopeResolver).currentLocale()

                PerformersListViewModel(
                    repository,
                    filteringHandler,
                    widgetRegistry,
                    localizationService,
                    favoritesManager,
                    conditionChecker,
                    locale,
                )
            }
            // Storage reaches the condition as a Lookup over the scope, not as a resolved
            // ProjectLocalStorage.
            1 -> SinceLastPageCompletionCondition(Lookup(ProjectLocalStorage::class, scope, Unit))
            else -> {
                val deleteAccountService = ResolverUtils.unwrap(
                    scope.resolveProvider(DeleteAccountService::class, Unit, ParamsHolder())
                ) as DeleteAccountService
                val permissionsService = ResolverUtils.unwrap(
                    scope.resolveProvider(PermissionsService::class, Unit, ParamsHolder())
                ) as PermissionsService
                // Dispatchers.IO is passed as the third argument alongside the two resolved
                // services.
                ProfileViewModel(deleteAccountService, permissionsService, Dispatchers.IO)
            }
        }
    }
}
