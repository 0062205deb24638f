package com.allevan.lorroren.list

import app.favorites.analytics.ElementProvider
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import assembly.Assembly
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.list.initializer.ListLayoutData
import sources.StateFlowSource

/**
 * The list framework: a list screen's state source, built from its layout data and filtering
 * handler over the items provider bound (by the feature's area) under the layout's
 * screenDescription, such as "ListProvider.Locations".
 */
class ListAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        registry.bind(StateFlowSource::class, BindingScope.PROVIDER, Unit) { params ->
            val layoutData = params.get<ListLayoutData>()
            StateFlowSource(layoutData, resolve<ElementProvider>(layoutData.screenDescription), params.get<FilteringHandler>(), resolve())
        }
    }
}
