/*
 * Registers the search fragment factory under SearchFeature.searchKey and binds SearchViewModel in
 * provider scope.
 */
package com.allevan.lorroren.search

import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.search2.SearchFragmentFactory
import app.search4.SearchViewModel
import app.resolve.resolve
import assembly.Assembly

class SearchAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, SearchFeature.searchKey) { SearchFragmentFactory() }
        // Both constructor arguments, from it.get() and resolve(), are looked up each time the
        // lambda runs, not at registration.
        registry.bind(SearchViewModel::class, BindingScope.PROVIDER, Unit) { SearchViewModel(it.get(), resolve()) }
    }

}
