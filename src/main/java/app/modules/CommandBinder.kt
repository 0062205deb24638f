/*
 * Builds one of five things from two untyped arguments, and kind picks which one: a device-linking
 * command, a magic-link login command, a composable search icon, an interests view model backed by
 * a store of three combined reducers, or a list of three saved line-height values. Each branch
 * casts v1 and v2 to the types it needs. It then resolves its collaborators from the Scope with a
 * Unit qualifier and an empty ParamsHolder, so those providers must be registered before invoke is
 * called. The binder keeps no state besides kind.
 */
package app.modules

import metrics.PermissionsService
import androidx.compose.runtime.Composer
import app.interests.InterestsState
import app.interests.LinksRepositoryKey
import localization.LocalizationService
import localization.localize
import app.localstorage.ProjectLocalStorage
import app.press.CompositionLocals
import app.press.IKViewBuilder
import app.press.ViewLaunch
import app.remotestate.RemoteStateDispatcher
import app.params.ParamsHolder
import scope.Scope
import app.resolve.unwrap
import app.saving.LineHeightSettings
import app.saving.SaveScope
import app.saving.StateSavers
import scope.ScopeHolder
import app.store.CombinedReducer
import app.store.Reducer
import app.store.createStore
import app.ui.Icons
import app.dialogs.RouteNavigator
import com.allevan.lorroren.interests.InterestsLayoutData
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.lorroren.interests.viewmodel.InterestsReducer
import com.allevan.lorroren.interests.viewmodel.InterestsReducer2
import com.allevan.lorroren.interests.viewmodel.InterestsSyncReducer
import com.allevan.lorroren.interests.viewmodel.InterestsViewModel
import com.allevan.pelvalia.account.registration.commands.DeviceLinkingCommand
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginMagicLinkCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * kind picks the branch, and v1 and v2 change meaning with it. 0, 1 and 3 take a Scope, and 3 also
 * takes a ParamsHolder. 2 takes a Composer and an Int flag word. Other values take a SaveScope
 * and LineHeightSettings. Wrong types throw ClassCastException.
 */
class CommandBinder(val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(v1: Any?, v2: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = v1 as Scope
                val router: RouteNavigator = scope.resolveProvider(RouteNavigator::class, Unit, ParamsHolder()).unwrap()
                // Each call gives the command its own new CoroutineScope backed by Dispatchers.IO.
                return DeviceLinkingCommand(router, CoroutineScope(Dispatchers.IO))
            }
            1 -> {
                val scope = v1 as Scope
                val nav: RouteNavigator = scope.resolveProvider(RouteNavigator::class, Unit, ParamsHolder()).unwrap()
                val links: LinksRepositoryKey = scope.resolveProvider(LinksRepositoryKey::class, Unit, ParamsHolder()).unwrap()
                val storage: ProjectLocalStorage = scope.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()).unwrap()
                // The login command gets a separate new IO scope in the same way, with navigator,
                // links and storage passed in the order they were resolved.
                return CalrerelLoginMagicLinkCommand(nav, links, storage, CoroutineScope(Dispatchers.IO))
            }
            2 -> {
                // In this branch v2 carries the Int flag word, so the local named interestsState
                // holds flags and not an InterestsState.
                val screen = v1 as Composer
                val interestsState = v2 as Int
                // Passes whether the low two bits differ from 2 and bit 0 of the flags. For
                // example, flags 2 gives (false, 0) and flags 3 gives (true, 1).
                if (screen.shouldExecute(interestsState and 3 != 2, interestsState and 1)) {
                    // The search drawable is loaded and the localized label is read from the
                    // composition only when shouldExecute returns true.
                    val uiState = ViewLaunch.painterResource(com.allevan.floridasupercon.R.drawable.ic_search, screen)
                    val localization = screen.consume(CompositionLocals.LocalLocalizationService) as LocalizationService
                    Icons.icon(uiState, localization.localize("common.search"), null, 0L, screen, 8, 12)
                } else {
                    // This reuses what was composed for this group before, instead of composing
                    // the icon again.
                    screen.skipToGroupEnd()
                }
                // This branch exists only for its effect on the Composer, so it returns Unit.
                return Unit
            }
            3 -> {
                val scope = v1 as Scope
                val args = v2 as ParamsHolder
                // args must hold an InterestsState at index 0 and an InterestsLayoutData at index
                // 1. Fewer values make the index lookup fail, and other types throw
                // ClassCastException.
                val interestsState = args.values[0] as InterestsState
                val node = args.values[1] as InterestsLayoutData
                val holder: ScopeHolder = scope.resolveProvider(ScopeHolder::class, Unit, ParamsHolder()).unwrap()
                val configurationStore: InterestsConfigurationStore =
                    scope.resolveProvider(InterestsConfigurationStore::class, Unit, ParamsHolder()).unwrap()
                val localStorage: ProjectLocalStorage = scope.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()).unwrap()
                val localization: LocalizationService = scope.resolveProvider(LocalizationService::class, Unit, ParamsHolder()).unwrap()
                val viewBuilder: IKViewBuilder = scope.resolveProvider(IKViewBuilder::class, Unit, ParamsHolder()).unwrap()
                // Within one call, both interests reducers get the same localization, storage and
                // configuration store references.
                val reducer = InterestsReducer(localization, localStorage, configurationStore)
                val analytics: PermissionsService = scope.resolveProvider(PermissionsService::class, Unit, ParamsHolder()).unwrap()
                val layoutReducer = InterestsReducer2(analytics, localization, configurationStore, localStorage, node)
                val dispatcher: RemoteStateDispatcher = scope.resolveProvider(RemoteStateDispatcher::class, Unit, ParamsHolder()).unwrap()
                val json: Json = scope.resolveProvider(Json::class, Unit, ParamsHolder()).unwrap()
                // The three reducers go into one CombinedReducer in this order: the base reducer,
                // the layout reducer that was given node, and the sync reducer that uses the
                // dispatcher and Json.
                val list = listOf<Reducer>(
                    reducer,
                    layoutReducer,
                    InterestsSyncReducer(dispatcher, configurationStore, localization, localStorage, json),
                )
                // The store starts from the InterestsState passed in and gets the ScopeHolder's
                // scope and context.
                val viewModel = createStore(interestsState, CombinedReducer(list), holder.scope, holder.context)
                return InterestsViewModel(viewBuilder, viewModel)
            }
            else -> {
                // The list has three fixed slots in the order ratio, trim, mode, so whatever
                // restores it must read by the same positions.
                val saved = arrayOfNulls<Any>(3)
                val seed = v1 as SaveScope
                val arguments = v2 as LineHeightSettings
                val ratio = arguments.ratio
                // Each field is wrapped in its own LineHeightSettings type so that the matching
                // saver from StateSavers handles it. All three saves use the same SaveScope.
                saved[0] = StateSavers.save(LineHeightSettings.Ratio(ratio), StateSavers.ratioSaver, seed)
                val trim = arguments.trim
                saved[1] = StateSavers.save(LineHeightSettings.Trim(trim), StateSavers.trimSaver, seed)
                val mode = arguments.mode
                saved[2] = StateSavers.save(LineHeightSettings.Mode(mode), StateSavers.modeSaver, seed)
                // Returns the three saved values as a List rather than as the array.
                return saved.toList()
            }
        }
    }
}
