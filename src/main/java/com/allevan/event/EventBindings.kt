package com.allevan.event

import android.content.Context
import app.activity.data.ActivityRepository
import app.activity.data.ActivityRepositoryImpl
import app.bindings2.SettingsBinding
import app.conditions2.ConditionEvaluator
import app.di4.ArgResolver
import app.di4.EventDataFactory
import app.di4.EventDataProcessor
import app.di4.RoomEventDataProcessor
import app.event.db.SchemaProvider
import app.favorites.FavoritesManager
import app.favorites.LocalFavoritesManager
import app.localstorage.ProjectLocalStorage
import app.myschedule.MyScheduleRunner
import app.notification.permission2.ConcreteNotificationPermissionService
import app.notification.permission2.NotificationPermissionService
import app.timezone.ZoneIdProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import ui.ConcreteScheduleRemindersService
import ui.ScheduleReminders
import ui.RemindersFeature
import app.di4.NoArgFactory
import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import storage.toAppPreferences
import viewmodel.RemindersViewModel
import app.bindings2.EventScheduleFactory
import app.factories.ScheduleItemDetailFeature
import app.feature.initializer.FeatureInitializer
import app.schedule.detail.ScheduleItemDetailRepository
import app.schedule.detail.ScheduleItemDetailViewModel
import app.schedule.detail.ScheduleItemRepository
import app.schedule.detail.StageRepository
import app.schedule.detail.TimeSlotRepository
import app.bindings2.CounterProvider
import app.bindings2.ScheduleBinding
import com.allevan.lorroren.counter.Counter
import counters.CounterKeys
import app.factories.ActivityDetailFeature
import app.schedule.detail.ActivityDetailViewModel
import app.factories.PerformerDetailFeature
import app.schedule.detail.PerformerDetailViewModel
import app.favorites.analytics.ElementProvider
import com.allevan.event.activity.ActivityElements
import com.allevan.event.activity.MyActivitiesListInitializer
import app.registry.BindingScope
import app.registry.BindingScope.PROVIDER
import app.registry.ScopeRegistry
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.schedule.repository.ScheduleRepository
import assembly.Assembly
import com.allevan.event.dao.RoomDatabaseHelper
import com.allevan.event.favorites.myActivities.IsInMyActivitiesCondition
import com.allevan.event.favorites.mySchedule.IsInMyScheduleCondition
import com.allevan.event.favorites.zalbeRo.IsInZalbeRoCondition
import com.allevan.event.recipe.BriveNia
import com.allevan.event.recipe.EventConfiguration
import com.allevan.event.recipe.EventConfigurationHolder
import app.brivenia.CachedBriveNia
import app.di4.ContextEventFactory
import performers.PerformerRepository
import performers.PerformerRepositoryImpl
import zalbero.ZalbeRoFiltering
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import content.manager.ContentManager
import app.reminder.ReminderController
import app.reminder.ReminderPrompt
import app.activities.ActivitiesListViewModel
import com.allevan.event.activity.ActivitiesListFeature
import com.allevan.event.activity.ActivitiesListLayoutData
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.event.performers.PerformersFeature
import com.allevan.event.performers.PerformersListLayoutData
import app.di3.PerformersListViewModel
import app.di3.PerformersListProvider
import app.di3.PerformersSearchProviderFactory
import app.search3.SearchProvider
import com.allevan.event.searchProvider.PerformersSearchProvider
import com.allevan.event.searchProvider.ActivitiesSearchProvider
import app.di5.ViewModelBinder

/**
 * The event bindings that compile today, made here while ScheduleAssembly, ActivityAssembly and
 * PerformerAssembly are out of the build (their view models, screens, list and search providers
 * are missing): the event database, the schedule and activity repositories, the My Schedule and
 * My Activities favourites and the three favourite conditions. The lines are those assemblies'
 * lines; drop each one here once its assembly joins DefaultAssemblies.
 */
class EventBindings : Assembly {
    override fun register(registry: ScopeRegistry) {
        // The event database: a new Room database for each new file that ApplyDatabaseJob
        // publishes through EventDatabase.databaseFlow.
        registry.bind(SchemaProvider::class, BindingScope.SINGLETON, Unit) {
            RoomDatabaseHelper(resolve<Context>(), resolve<CoroutineScope>("singleThreadScope"))
        }
        // The event recipe (its configuration and database file) from the content, as
        // app/di4's ConfigBindings and EventDataFactory make it.
        registry.bind(EventConfigurationHolder::class, BindingScope.SINGLETON, Unit) {
            EventConfigurationHolder(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), EventConfiguration.serializer(), "event_config")
        }
        registry.bind(EventDataProcessor::class, BindingScope.SINGLETON, Unit) { RoomEventDataProcessor(resolve(), resolve()) }
        registry.bind(BriveNia::class, BindingScope.SINGLETON, Unit) { ArgResolver(EventDataFactory)(this, it) as BriveNia }
        registry.bind(BriveNia::class, PROVIDER, "recipe") { resolve<BriveNia>() }
        // Its override, read from the bundled assets' custom-overrides/event (app/di4's ContextEventFactory).
        registry.bind(CachedBriveNia::class, PROVIDER, "recipeOverride") { ContextEventFactory(resolve(), resolve(), resolve()) }
        // Registers the automations that each event configuration names (app/webview's
        // myScheduleRunnerBinding); started once every assembly is in.
        registry.bind(MyScheduleRunner::class, BindingScope.SINGLETON, Unit) {
            MyScheduleRunner(resolve(), resolve(), CoroutineScope(Dispatchers.IO))
        }

        // ScheduleAssembly binds the schedule, My Schedule, its condition and counter, and the
        // schedule item detail ("Event.ScheduleItemDetail"); its view model (ServiceBindings(2) through
        // BindingDispatcher, keyed there by the detail repository's class) is bound here under the
        // view model's class as ViewModelFactory looks it up.
        registry.bind(ViewModel::class, PROVIDER, ScheduleItemDetailViewModel::class.java) { resolve<ViewModel>(ScheduleItemDetailRepository::class.java) }
        // Its item, time slot and stage, as ServiceBindings resolves them: the detail repository answers all three.
        registry.bind(ScheduleItemRepository::class, PROVIDER, Unit) { resolve<ScheduleItemDetailRepository>() }
        registry.bind(TimeSlotRepository::class, PROVIDER, Unit) { resolve<ScheduleItemDetailRepository>() }
        registry.bind(StageRepository::class, PROVIDER, Unit) { resolve<ScheduleItemDetailRepository>() }

        // The schedule reminders: one WorkManager request per future My Schedule item, at the lead
        // time the user chose (CoreAssembly binds the zone and the notification permission).
        registry.bind(WorkManager::class, BindingScope.SINGLETON, Unit) {
            val context = resolve<Context>()
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }
        registry.bind(ScheduleReminders::class, BindingScope.SINGLETON, Unit) {
            ConcreteScheduleRemindersService(
                resolve(), CoroutineScope(Dispatchers.IO), resolve(), resolve(), resolve(), resolve<BriveNia>(), resolve(),
                Lookup(ProjectLocalStorage::class, this, Unit), resolve(), resolve<FavoritesManager<Long>>("MySchedule"),
            )
        }
        // The reminders screen ("Event.ScheduleReminders"): its interval is the lead time above.
        FeatureRegistrar.register(registry, RemindersFeature.ScheduleRemindersKey) { NoArgFactory() }
        registry.bind(ViewModel::class, PROVIDER, RemindersViewModel::class.java) {
            RemindersViewModel(resolve(), resolve<BriveNia>(), resolve<ProjectLocalStorage>().projectKeys.toAppPreferences().leadMinutesSetting)
        }

        // The one-time reminders prompt: opens the event recipe's reminders link (a feature link).
        registry.bind(ReminderPrompt::class, BindingScope.SINGLETON, Unit) {
            ReminderController(resolve(), resolve(), Lookup(ProjectLocalStorage::class, this, Unit), resolve<BriveNia>())
        }

        // ActivityAssembly
        registry.bind(ActivityRepository::class, PROVIDER, Unit) {
            ActivityRepositoryImpl(resolve<SchemaProvider>(), Dispatchers.IO)
        }
        registry.bind(
            FavoritesManager::class,
            BindingScope.SINGLETON,
            "MyActivities"
        ) { LocalFavoritesManager<Long>(Lookup(ProjectLocalStorage::class, this, Unit), resolve<ActivityRepository>()) { favoriteActivityIds } }
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            IsInMyActivitiesCondition.conditionKey
        ) { app.di5.ActivityProviderAdapter(app.di5.ConditionBinder(0))(this, it) }
        // My Activities ("Event.ActivitiesList" version 2, a list screen) over the activities.
        FeatureRegistrar.register(registry, MyActivitiesListInitializer.listKey) { app.di5.ThunkAdapter(app.di5.ActivityBuilderRef)(this, it) as MyActivitiesListInitializer }
        registry.bind(ElementProvider::class, PROVIDER, "ListProvider.Activities") { app.di5.ProviderBinder(0)(this, it) as ElementProvider }
        registry.bind(SearchProvider::class, PROVIDER, ActivitiesSearchProvider.key) { app.di5.SearchProviderFactoryRef(resolve(), resolve(), resolve()) }
        // The activities list v1 ("Event.ActivitiesList" version 1) and its view model, built for
        // the screen's layout data (its filtering modes) over the My Activities favourites.
        FeatureRegistrar.register(registry, ActivitiesListFeature.listKey) { app.di5.ActivityFactoryRef() as ActivitiesListFeature }
        registry.bind(ViewModel::class, PROVIDER, ActivitiesListViewModel::class.java) { params ->
            val data = params.get<ActivitiesListLayoutData>()
            val handler = resolve<FilteringHandler>(
                Unit,
                if (data.favoriteConfig?.favoritesByDefault == true) FilteringHandler.Mode.MY_FAVORITES else FilteringHandler.Mode.DEFAULT,
                linkedMapOf(FilteringHandler.Mode.DEFAULT to data.filteringInfo, FilteringHandler.Mode.MY_FAVORITES to data.favoriteConfig?.filteringInfo),
            )
            ActivitiesListViewModel(resolve(), handler, resolve(), resolve(), resolve("MyActivities"), resolve<Context>().resources.configuration.locales[0])
        }
        // The activity detail ("Event.ActivityDetail") and its view model (ViewModelBinder(0)).
        FeatureRegistrar.register(registry, ActivityDetailFeature.FEATURE_KEY) { app.di5.ItemFactoryRef() as ActivityDetailFeature }
        registry.bind(ViewModel::class, PROVIDER, ActivityDetailViewModel::class.java) {
            app.di5.LifecycleProvider(ViewModelBinder(0))(this, it) as ActivityDetailViewModel
        }
        registry.bind(ScheduleItemDetailRepository::class, PROVIDER, Unit) { ScheduleItemDetailRepository(resolve(), resolve()) }
        // The reminders' notifications are posted through the first commit's NotificationHelper.
        registry.bind(notification.NotificationFacade::class, PROVIDER, Unit) { app.di.context.ContextProviderBinding()(this, it) as notification.NotificationFacade }

        // PerformerAssembly: the "ZalbeRo" favourites (ZalbeRoFiltering) are bound with the
        // account's remote state.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            IsInZalbeRoCondition.KEY,
        ) { IsInZalbeRoCondition(resolve<FavoritesManager<String>>("ZalbeRo")) }
        registry.bind(PerformerRepository::class, PROVIDER, Unit) { PerformerRepositoryImpl(resolve<SchemaProvider>(), Dispatchers.IO) }
        registry.bind(FavoritesManager::class, PROVIDER, "ZalbeRo") {
            ZalbeRoFiltering(resolve(), Lookup(ProjectLocalStorage::class, this, Unit), resolve())
        }
        // The performers list ("Event.PerformersList") and its view model, built for the screen's
        // layout data (its filtering modes) over the ZalbeRo favourites.
        FeatureRegistrar.register(registry, PerformersFeature.featureKey) { app.di3.PerformersFactory.instance() }
        registry.bind(ViewModel::class, PROVIDER, PerformersListViewModel::class.java) { params ->
            val data = params.get<PerformersListLayoutData>()
            val handler = resolve<FilteringHandler>(
                Unit,
                if (data.favoriteConfig?.favoritesByDefault == true) FilteringHandler.Mode.MY_FAVORITES else FilteringHandler.Mode.DEFAULT,
                linkedMapOf(FilteringHandler.Mode.DEFAULT to data.filteringInfo, FilteringHandler.Mode.MY_FAVORITES to data.favoriteConfig?.filteringInfo),
            )
            PerformersListViewModel(resolve(), handler, resolve(), resolve(), resolve("ZalbeRo"), resolve(), resolve<Context>().resources.configuration.locales[0])
        }
        // The performers as list elements ("ListProvider.Performers") and their search provider.
        registry.bind(ElementProvider::class, PROVIDER, "ListProvider.Performers") { PerformersListProvider(resolve()) }
        registry.bind(SearchProvider::class, PROVIDER, PerformersSearchProvider.searchProviderKey) {
            PerformersSearchProviderFactory.instance(resolve(), resolve(), resolve())
        }
        // The performer detail ("Event.PerformerDetail") and its view model, on the ZalbeRo favourites.
        FeatureRegistrar.register(registry, PerformerDetailFeature.FEATURE_KEY) { app.di3.FeatureFactory.instance() }
        registry.bind(ViewModel::class, PROVIDER, PerformerDetailViewModel::class.java) {
            PerformerDetailViewModel(resolve(), ScheduleItemDetailRepository(resolve(), resolve()), resolve(), resolve("MySchedule"), resolve("MyActivities"), resolve("ZalbeRo"), resolve(), resolve(), resolve())
        }
    }

    override fun resolve(resolver: Resolver) {
        resolver.resolve<MyScheduleRunner>()
        // The reminders' titles are localized, so they are scheduled once this run's content (its strings too) is applied;
        // the event configuration is read back at once, the strings only with the content.
        CoroutineScope(Dispatchers.IO).launch {
            resolver.resolve<ContentManager>().updates().filterNotNull().first()
            resolver.resolve<ScheduleReminders>().collectScheduleReminders()
        }
    }
}
