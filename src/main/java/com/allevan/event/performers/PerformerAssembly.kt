/*
 * Wires the performer module into a dependency registry, and all of its work happens in
 * onRegister, which only adds bindings and pulls nothing from the Resolver. Most entries go
 * through registrable.bind with a type class, BindingScope.PROVIDER, a key and a factory wrapper.
 * The three features go through y0_2.a, and the widget goes through WidgetRegistrar.register. Keys
 * keep apart bindings that share a type, such as the two ViewModel entries.
 */
package com.allevan.event.performers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.y0_2

import assembly.Assembly

import bindings.SearchProviderBinding
import bindings.ViewModelProviderBinding
import bindings.WidgetSourceBinding

import com.allevan.event.favorites.zalbeRo.IsInZalbeRoCondition
import com.allevan.event.searchProvider.PerformersSearchProvider
import com.allevan.lorroren.counter.Counter

import app.conditions2.ConditionEvaluator

import counters.MyPerformersCounter

import app.favorites.FavoritesManager

import favoritesdata.FavoritesManagerProviderFactory

import lists.ListProvider

import app.di3.FeatureFactory
import performerbindings.IsInZalbeRoConditionBinding
import performerbindings.IsInZalbeRoConditionFactory
import performerbindings.ZalbeRoCounterBinding
import performerbindings.ZalbeRoCounterFactory
import performerbindings.PerformerDetailFeatureBinding
import performerbindings.PerformerDetailViewModelBinding
import app.di3.PerformerDetailsFactory
import performerbindings.PerformerDetailsFeatureBinding
import performerbindings.PerformerWidgetSourceFactory
import app.di3.PerformersFactory
import performerbindings.PerformersFeatureBinding
import performerbindings.PerformersListProviderFactory
import app.di3.PerformersListViewModel
import performerbindings.PerformersListViewModelFactory
import app.di3.PerformersSearchProviderFactory

import performers.PerformerRepository

import app.factories.PerformerDetailFeature

import app.schedule.detail.PerformerDetailViewModel

import performerwidget.PerformerWidget

import app.registry.BindingScope
import app.registry.ScopeRegistry

import repositories.RepositoryProviderFactory

import app.resolve.Resolver

import app.search3.SearchProvider

import viewmodels.PerformerDetailViewModelFactory

import app.widgets2.WidgetRegistrar

public class PerformerAssembly : Assembly {
    override fun onResolve(resolvable: Resolver) {
    }

    // Registers the performer repository, features, view models, widget, search, condition and counter.
    override fun onRegister(registrable: ScopeRegistry) {
        // Unit is passed as the key, since this is the only PerformerRepository binding made here.
        val performerRepositoryProvider = RepositoryProviderFactory(1)
        registrable.bind(
            PerformerRepository::class,
            BindingScope.PROVIDER,
            Unit,
            performerRepositoryProvider
        )
        // The string key separates this FavoritesManager from others of the same type, so a lookup
        // must pass the same string to reach it.
        val zalbeRoKey = "ZalbeRo"
        val zalbeRoProvider = FavoritesManagerProviderFactory(1)
        registrable.bind(
            FavoritesManager::class,
            BindingScope.PROVIDER,
            zalbeRoKey,
            zalbeRoProvider
        )
        // The performers list feature is keyed by PerformersFeature.featureKey and is registered
        // through y0_2.a rather than bind.
        val zalbeRoFeatureKey = PerformersFeature.featureKey
        y0_2.a(
            registrable,
            zalbeRoFeatureKey,
            PerformersFeatureBinding(PerformersFactory, 0)
        )
        // The performer details feature takes its key from BadgePositionValue.featureKey, so
        // changing that constant moves where this binding lands.
        val performerDetailsFeatureKey = BadgePositionValue.featureKey
        y0_2.a(
            registrable,
            performerDetailsFeatureKey,
            PerformerDetailsFeatureBinding(PerformerDetailsFactory, 0)
        )
        val performerTypeListProvider = PerformersListProviderFactory(0)
        // List providers share the ListProvider type, so this string key is the only thing that
        // selects the performers list.
        val performerTypeListProviderKey = "ListProvider.Performers"
        registrable.bind(
            ListProvider::class,
            BindingScope.PROVIDER,
            performerTypeListProviderKey,
            performerTypeListProvider,
        )
        val performerViewModelProviderFactory =
            ViewModelProviderBinding(PerformersListViewModelFactory(0), 1)
        // Both view model bindings use ViewModel::class as the type and the concrete Java class as
        // the key, so the list and detail view models do not collide.
        registrable.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            PerformersListViewModel::class.java,
            performerViewModelProviderFactory
        )
        y0_2.a(
            registrable,
            PerformerDetailFeature.featureKey,
            PerformerDetailFeatureBinding(FeatureFactory, 0)
        )
        val performerDetailsViewModelFactory =
            PerformerDetailViewModelBinding(PerformerDetailViewModelFactory(1))
        registrable.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            PerformerDetailViewModel::class.java,
            performerDetailsViewModelFactory
        )
        // The widget is registered through WidgetRegistrar.register under
        // PerformerWidget.widgetKey instead of a direct bind.
        val windgetKey = PerformerWidget.widgetKey
        WidgetRegistrar.register(
            registrable,
            windgetKey,
            WidgetSourceBinding(1, PerformerWidgetSourceFactory)
        )
        // The key PerformersSearchProvider.searchProviderKey lets this provider sit beside other
        // SearchProvider bindings without replacing them.
        val searchKey = PerformersSearchProvider.searchProviderKey
        val searchProviderFactory = SearchProviderBinding(PerformersSearchProviderFactory, 1)
        registrable.bind(
            SearchProvider::class,
            BindingScope.PROVIDER,
            searchKey,
            searchProviderFactory
        )
        // The evaluator is keyed by IsInZalbeRoCondition.KEY, the constant a condition lookup has
        // to use to reach it.
        val isInZalbeRoKey = IsInZalbeRoCondition.KEY
        val isInZalbeRoCondition =
            IsInZalbeRoConditionBinding(IsInZalbeRoConditionFactory(0))
        registrable.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            isInZalbeRoKey,
            isInZalbeRoCondition
        )
        // A lookup by MyPerformersCounter.counterKey gets the counter built by
        // ZalbeRoCounterFactory.
        val zalbeRoCounterKey = MyPerformersCounter.counterKey
        val zalbeRoCounterProvider = ZalbeRoCounterBinding(ZalbeRoCounterFactory(0))
        registrable.bind(
            Counter::class,
            BindingScope.PROVIDER,
            zalbeRoCounterKey,
            zalbeRoCounterProvider
        )
    }
}
