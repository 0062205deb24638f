/*
 * Fills a ScopeRegistry with the schedule module's bindings: the schedule repository, two view
 * models, two feature initializers, a "MySchedule" favorites manager, a counter and a condition
 * evaluator. Most bindings take a lambda that builds the object from the registry's receiver, and
 * some of them resolve other bindings made here. The favorites manager needs ScheduleRepository,
 * and the condition evaluator needs that favorites manager.
 */
package com.allevan.event.schedule

import app.registry.BindingScope

import app.conditions.FactoryAdapter
import app.conditions.ProviderBinding
import app.conditions.ScopedFactoryAdapter
import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureInitializer
import app.feature.initializer.FeatureRegistrar
import assembly.Assembly
import app.bindings2.CounterProvider
import app.bindings2.EventScheduleFactory
import app.bindings2.ProviderDelegate
import app.bindings2.ScheduleBinding
import app.bindings2.ScheduleFactory
import app.bindings2.SettingsBinding
import com.allevan.event.favorites.mySchedule.IsInMyScheduleCondition
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel
import com.allevan.lorroren.counter.Counter
import app.conditions2.ConditionEvaluator
import counters.CounterKeys
import app.schedule.detail.ScheduleItemDetailRepository
import app.di6.BindingDispatcher
import functions.BindingFactory
import app.favorites.FavoritesManager
import app.factories.ScheduleItemDetailFeature
import app.schedule.ServiceBindings
import com.allevan.event.schedule.viewmodel.ScheduleViewModelBinding
import app.registry.BindingScope.PROVIDER
import app.registry.ScopeRegistry
import app.schedule.repository.ScheduleRepository
import app.resolve.Resolver
import app.favorites.LocalFavoritesManager
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.resolve.resolve

class ScheduleAssembly : Assembly {
    /**
     * Left empty, so this assembly resolves nothing itself and only registers.
     */
    override fun resolve(resolver: Resolver) {}
    override fun register(registry: ScopeRegistry) {
        // Bound with a Unit qualifier, and the favorites manager below resolves it without one.
        registry.bind(ScheduleRepository::class, PROVIDER, Unit, SettingsBinding())
        // Several ViewModel bindings share one type, so the view model class passed as the third
        // argument tells them apart. The cast throws ClassCastException if the built object is not
        // a ViewModel.
        registry.bind(ViewModel::class, PROVIDER, ScheduleListViewModel::class.java) { ProviderBinding(ScheduleViewModelBinding(), 1)(this, it) as ViewModel }

        // This second ViewModel binding is keyed by ScheduleItemDetailRepository's class, so it
        // stays separate from the list binding above.
        registry.bind(
            ViewModel::class,
            PROVIDER,
            ScheduleItemDetailRepository::class.java,
        ) { BindingDispatcher(ServiceBindings(2), 1)(this, it) as ViewModel }

        // Feature screens
        FeatureRegistrar.register(
            registry,
            ScheduleItemDetailFeature.FEATURE_KEY,
        ) { EventScheduleFactory.FACTORY() as FeatureInitializer }
        FeatureRegistrar.register(registry, ScheduleFeature.featureKey) { ScheduleFactory.FACTORY() as FeatureInitializer }

        // The "MySchedule" name must match the string the condition evaluator resolves below. The
        // manager works on Long IDs read from the storage's favoriteScheduleItemIds.
        registry.bind(FavoritesManager::class, PROVIDER, "MySchedule") {
            LocalFavoritesManager<Long>(Lookup(ProjectLocalStorage::class, this, Unit), resolve<ScheduleRepository>()) { favoriteScheduleItemIds }
        }

        // The counter is registered under CounterKeys.key and built by CounterProvider over a
        // ScheduleBinding.
        registry.bind(Counter::class, PROVIDER, CounterKeys.key, CounterProvider(ScheduleBinding()))
        registry.bind(
            ConditionEvaluator::class,
            PROVIDER,
            IsInMyScheduleCondition.KEY,
        ) { IsInMyScheduleCondition(resolve<FavoritesManager<Long>>("MySchedule")) }
    }
}
