package com.allevan.event.activity

import activityfeature.ActivityFeature

import activitylist.ActivitiesListViewModel

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2

import assembly.Assembly

import com.allevan.event.favorites.myActivities.IsInMyActivitiesCondition
import com.allevan.event.searchProvider.ActivitiesSearchProvider
import com.allevan.lorroren.counter.Counter

import conditions.Condition

import configuration.ActivityConfiguration

import counter.ActivitiesCounter

import detail.ActivityViewModel

import favorites.FavoritesProvider

import provider.ListProvider

import qualifier.NoQualifier

import app.registry.BindingScope
import app.registry.ScopeRegistry

import app.resolve.Resolver

import app.search3.SearchProvider

class ActivityAssembly : Assembly {
    /**
     * Nothing happens at load; all of this assembly's work is in registerProviders.
     */
    override fun onLoad(resolver: Resolver) = Unit

    override fun registerProviders(registry: ScopeRegistry) {
        registry.bind(ActivityConfiguration::class, BindingScope.PROVIDER, NoQualifier) { configuration() }
        // Both s0_2 bindings share one type and differ only in qualifier, the view model class
        // each one creates.
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            ActivityViewModel::class.java
        ) { activityViewModelFactory(it.resolve()) }
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            ActivitiesListViewModel::class.java
        ) { activitiesListViewModelFactory(it.resolve()) }
        y0_2.a(
            registry,
            ActivityFeature.listKey
        ) { ActivityFeature() }
        y0_2.a(
            registry,
            ActivitiesListFeature.listKey
        ) { ActivitiesListFeature() }
        y0_2.a(
            registry,
            MyActivitiesListInitializer.listKey
        ) { MyActivitiesListInitializer() }
        // This qualifier is the same string MyActivitiesListInitializer.getDescription returns, so
        // change both together.
        registry.bind(
            ListProvider::class,
            BindingScope.PROVIDER,
            "ListProvider.Activities"
        ) { activityListProvider(it.resolve()) }
        // This is the only SINGLETON binding here; every other one uses PROVIDER scope. Its
        // qualifier equals MyActivitiesListInitializer.getTrackingName.
        registry.bind(
            FavoritesProvider::class,
            BindingScope.SINGLETON,
            "MyActivities"
        ) { activityMyActivitiesProvider() }

        registry.bind(
            SearchProvider::class,
            BindingScope.PROVIDER,
            ActivitiesSearchProvider.key
        ) { searchProviderActivities(it.resolve()) }

        registry.bind(
            Condition::class,
            BindingScope.PROVIDER,
            IsInMyActivitiesCondition.key
        ) { isInMyActivities(it.resolve()) }

        registry.bind(
            Counter::class,
            BindingScope.PROVIDER,
            ActivitiesCounter.key
        ) { activitiesCount(it.resolve()) }
    }
}
