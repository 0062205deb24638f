/*
 * Builds the objects for two bindings chosen by kind: kind 0 returns a new LocationListFeature,
 * and any other kind assembles a ScheduleListViewModel. For the view model, four positional values
 * are read from the ParamsHolder and its dependencies are resolved. A ScheduleListFactory and a
 * ScheduleListCoroutine are then grouped into a HandlerGroup inside a ViewModelContainer. The view
 * model receives that container plus a new IO-dispatcher scope, and each invoke constructs these
 * objects afresh.
 */
package app.schedule

import metrics.PermissionsService
import app.conditions2.ConditionSetChecker
import app.conditions2.ConditionCheckerFactory
import app.content.recipe.ConfigurationHolder
import app.di.FeatureKit
import app.dialogs.RouteNavigator
import app.favorites.FavoritesManager
import app.flow.ViewModelContainer
import app.flow.handler.HandlerGroup
import app.localstorage.ProjectLocalStorage
import app.reminder.ReminderManager
import app.params.ParamsHolder
import app.resolve.Resolver
import app.schedule.coroutines.ScheduleListCoroutine
import app.timezone.ZoneIdProvider
import app.widgets3.WidgetRegistry
import com.allevan.event.schedule.ScheduleLayoutData
import com.allevan.event.schedule.viewmodel.ScheduleListFactory
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel
import com.allevan.event.schedule.viewmodel.ScheduleState
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.maps.locationlist.LocationListFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import scope.ScopeHolder

/**
 * Any kind other than 0 falls through to the view model branch, so kind works as a two-way switch.
 */
class ScheduleBindings(private val kind: Int) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(p1: Resolver, p2: ParamsHolder): Any? {
        return when (kind) {
            0 -> {
                reg(p1, p2)
            }
            else -> {
                vm(p1, p2)
            }
        }
    }

    private fun reg(
        d: Resolver,
        params: ParamsHolder,
    ): Any? {
        return LocationListFeature()
    }

    private fun vm(d: Resolver, params: ParamsHolder): Any? {
        // Convert the arguments from the binding parameters into local values;
        // the order of the arguments must match the order in which they were passed.
        val filterMode = params.values[0] as FilteringHandler.Mode
        // Only the raw Map type is checked here, because key and value types are erased; a missing
        // or mistyped value at any of the four indices makes its lookup or cast throw.
        val nowMap = params.values[1] as Map<*, *>
        val layoutData = params.values[2] as ScheduleLayoutData
        val state = params.values[3] as ScheduleState
        // This same Unit value is the first resolve argument throughout, except for the favorites
        // lookup, which passes a string.
        val c = Unit
        // Resolve the binding param up front
        val config = d.resolve<ConfigurationHolder>(c) as ConfigurationHolder
        // The filter mode and map reach only this resolve, and this one filter instance is then
        // shared by the factory, the coroutine and the view model.
        val filter = d.resolve<FilteringHandler>(c, filterMode, nowMap) as FilteringHandler
        val zone = d.resolve<ZoneIdProvider>(c) as ZoneIdProvider
        val scope = d.resolve<ScopeHolder>(c) as ScopeHolder
        val checker = d.resolve<ConditionSetChecker>(c) as ConditionSetChecker
        val cf = d.resolve<ConditionCheckerFactory>(c) as ConditionCheckerFactory
        // The generic Long argument is erased, so the cast checks only FavoritesManager.
        val favorites = d.resolve<FavoritesManager<Long>>("MySchedule") as FavoritesManager<Long>
        val widgets = d.resolve<WidgetRegistry>(c) as WidgetRegistry
        // This resolves the same ConfigurationHolder type as config, written fully qualified, and
        // fills a separate factory argument.
        val eventConfig = d.resolve<app.content.recipe.ConfigurationHolder>(c) as app.content.recipe.ConfigurationHolder
        val userConfig = d.resolve<InterestsConfigurationStore>(c) as InterestsConfigurationStore
        val routeNavigator = d.resolve<RouteNavigator>(c) as RouteNavigator
        val reminderManager = d.resolve<ReminderManager>(c) as ReminderManager
        val ls = d.resolve<ProjectLocalStorage>(c) as ProjectLocalStorage
        val feature = d.resolve<FeatureKit>(c) as FeatureKit

        // Arguments are positional, so their order must follow the ScheduleListFactory
        // constructor; layoutData is the only binding parameter passed in directly.
        val vm = ScheduleListFactory(
            cf,
            favorites,
            config,
            filter,
            eventConfig,
            userConfig,
            zone,
            widgets,
            layoutData,
            routeNavigator,
            reminderManager,
            ls,
            checker,
            feature
        )
        // PermissionsService is resolved only for the coroutine below.
        val ps = d.resolve<PermissionsService>(c) as PermissionsService
        // The factory and the coroutine go into the HandlerGroup in this order, and the container
        // also takes the initial state and the scope holder's secondary and primary values.
        val coroutines = listOf(
            vm,
            ScheduleListCoroutine(
                ps,
                filter,
                zone,
                layoutData
            )
        )
        // Create the view model container
        val containerFactory = ViewModelContainer(
            state,
            HandlerGroup(coroutines),
            scope.secondary,
            scope.primary
        )
        // Create the coroutine scope
        val dispatcher = CoroutineScope(Dispatchers.IO)
        // Create the view model instance with the parameters that it requires
        return ScheduleListViewModel(
            config,
            filter,
            zone,
            layoutData,
            containerFactory,
            dispatcher,
            checker
        )
    }

}
