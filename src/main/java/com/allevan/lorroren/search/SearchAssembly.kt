package com.allevan.lorroren.search

import androidx.lifecycle.y0_2
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.search2.SearchFragmentFactory
import app.search4.SearchViewModel
import assembly.Assembly

class SearchAssembly : Assembly {

    override fun onCreate(resolver: Resolver) {}

    /**
     * Registers the search screen under SearchFeature.searchKey and, separately, its
     * SearchViewModel.
     */
    override fun registerFeatures(registry: ScopeRegistry) {
        y0_2.a(registry, SearchFeature.searchKey, SearchFragmentFactory::create)
        registry.factory<SearchViewModel>()
    }

}
