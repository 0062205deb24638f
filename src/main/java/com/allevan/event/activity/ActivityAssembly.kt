/*
 * Registers the event module's activity dependencies with the scope registry: configuration, two
 * view model factories, three features, and a list provider, favorites manager, search provider,
 * condition and counter. Bindings are found by type plus qualifier. The condition depends on the
 * "MyActivities" favorites manager bound here, and "ListProvider.Activities" is the qualifier
 * string that MyActivitiesListInitializer returns from getDescription. Each factory lambda
 * receives a resolver, and most factories resolve their own dependencies through it.
 */
package com.allevan.event.activity

import app.factories.ActivityDetailFeature

import activitylist.ActivitiesListViewModel

import androidx.lifecycle.s0_2
import app.feature.initializer.FeatureRegistrar

import assembly.Assembly

import com.allevan.event.favorites.myActivities.IsInMyActivitiesCondition
import com.allevan.event.searchProvider.ActivitiesSearchProvider
import com.allevan.lorroren.counter.Counter

import app.conditions2.ConditionEvaluator

import configuration.ActivityConfiguration

import counter.ActivitiesCounter

import app.schedule.detail.ActivityDetailViewModel

import app.activity.data.ActivityRepository
import app.favorites.FavoritesManager
import app.favorites.LocalFavoritesManager
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.resolve.resolve

import provider.ListProvider

import qualifier.NoQualifier

import app.registry.BindingScope
import app.registry.ScopeRegistry

import app.resolve.Resolver

import app.search3.SearchProvider

class ActivityAssembly : Assembly {
    /**
     * Nothing happens at load; all of this assembly's work is in register.
     */
    override fun resolve(resolver: Resolver) = Unit

    /**
     * Most bindings use PROVIDER scope. Only the favorites manager is bound as SINGLETON.
     */
    override fun register(registry: ScopeRegistry) {
        registry.bind(ActivityConfiguration::class, BindingScope.PROVIDER, NoQualifier) { configuration() }
        // This binding and the next register the same type, s0_2. Only the view model class used
        // as the qualifier tells them apart.
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            ActivityDetailViewModel::class.java
        ) { activityViewModelFactory(it.resolve()) }
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            ActivitiesListViewModel::class.java
        ) { activitiesListViewModelFactory(it.resolve()) }
        // Each feature is registered under its own key, and its lambda creates a new feature
        // instance.
        FeatureRegistrar.register(
            registry,
            ActivityDetailFeature.FEATURE_KEY
        ) { ActivityDetailFeature() }
        FeatureRegistrar.register(
            registry,
            ActivitiesListFeature.listKey
        ) { ActivitiesListFeature() }
        FeatureRegistrar.register(
            registry,
            MyActivitiesListInitializer.listKey
        ) { MyActivitiesListInitializer() }
        registry.bind(
            ListProvider::class,
            BindingScope.PROVIDER,
            "ListProvider.Activities"
        ) { activityListProvider(it.resolve()) }
        // SINGLETON scope makes every lookup of "MyActivities" share one manager, including the
        // lookup by IsInMyActivitiesCondition below. The manager is typed on Long ids, reads
        // storage through a ProjectLocalStorage Lookup, and gets its ActivityRepository when it is
        // first created.
        registry.bind(
            FavoritesManager::class,
            BindingScope.SINGLETON,
            "MyActivities"
        ) { LocalFavoritesManager<Long>(Lookup(ProjectLocalStorage::class, this, Unit), resolve<ActivityRepository>()) { favoriteActivityIds } }

        registry.bind(
            SearchProvider::class,
            BindingScope.PROVIDER,
            ActivitiesSearchProvider.key
        ) { searchProviderActivities(it.resolve()) }

        // The type FavoritesManager<Long> and the qualifier "MyActivities" must both match the
        // singleton binding above, or this resolve will not find it.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            IsInMyActivitiesCondition.conditionKey
        ) { IsInMyActivitiesCondition(resolve<FavoritesManager<Long>>("MyActivities")) }

        // The activities counter is bound under ActivitiesCounter.key and gets its dependency from
        // the resolver passed to the lambda.
        registry.bind(
            Counter::class,
            BindingScope.PROVIDER,
            ActivitiesCounter.key
        ) { activitiesCount(it.resolve()) }
    }
}
