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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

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
        // Registers the automations that each event configuration names (app/webview's
        // myScheduleRunnerBinding); started once every assembly is in.
        registry.bind(MyScheduleRunner::class, BindingScope.SINGLETON, Unit) {
            MyScheduleRunner(resolve(), resolve(), CoroutineScope(Dispatchers.IO))
        }

        // ScheduleAssembly
        registry.bind(ScheduleRepository::class, PROVIDER, Unit, SettingsBinding())
        registry.bind(FavoritesManager::class, PROVIDER, "MySchedule") {
            LocalFavoritesManager<Long>(Lookup(ProjectLocalStorage::class, this, Unit), resolve<ScheduleRepository>()) { favoriteScheduleItemIds }
        }
        registry.bind(
            ConditionEvaluator::class,
            PROVIDER,
            IsInMyScheduleCondition.KEY,
        ) { IsInMyScheduleCondition(resolve<FavoritesManager<Long>>("MySchedule")) }

        // The schedule reminders: one WorkManager request per future My Schedule item, at the lead
        // time the user chose (CoreAssembly binds the zone and the notification permission).
        registry.bind(WorkManager::class, BindingScope.SINGLETON, Unit) {
            val context = resolve<Context>()
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }
        registry.bind(ScheduleReminders::class, BindingScope.SINGLETON, Unit) {
            ConcreteScheduleRemindersService(
                resolve(), CoroutineScope(Dispatchers.IO), Dispatchers.IO, resolve(), resolve(), resolve<BriveNia>(), resolve(),
                Lookup(ProjectLocalStorage::class, this, Unit), resolve(), resolve<FavoritesManager<Long>>("MySchedule"),
            )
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
        ) { IsInMyActivitiesCondition(resolve<FavoritesManager<Long>>("MyActivities")) }

        // PerformerAssembly: the "ZalbeRo" favourites (ZalbeRoFiltering) are bound with the
        // account's remote state.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            IsInZalbeRoCondition.KEY,
        ) { IsInZalbeRoCondition(resolve<FavoritesManager<String>>("ZalbeRo")) }
    }

    override fun resolve(resolver: Resolver) {
        resolver.resolve<MyScheduleRunner>()
        resolver.resolve<ScheduleReminders>().collectScheduleReminders()
    }
}
