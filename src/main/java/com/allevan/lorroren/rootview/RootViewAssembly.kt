/*
 * Registers the root-view graph: a singleton configuration holder, two provider bindings of
 * RootViewRecipe built over that holder, a singleton root layout manager and a singleton
 * RootViewStore.
 */
package com.allevan.lorroren.rootview

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.resolve
import app.di2.RootLayoutManager
import app.di2.RootViewConfigurationHolder
import app.di2.RootViewHolderFactory
import app.di2.RootViewHolderRefFactory

class RootViewAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        // One holder is shared by both recipe factories and the layout manager, so all of them see
        // the same configuration.
        registry.bind(RootViewConfigurationHolder::class, BindingScope.SINGLETON, Unit) { RootViewConfigurationHolder() }

        // The recipe is bound twice. The "recipe" qualifier, which the content manager collects,
        // and the unqualified binding are separate entries.
        registry.bind(RootViewRecipe::class, BindingScope.PROVIDER, "recipe") { RootViewHolderFactory(resolve<RootViewConfigurationHolder>()) as RootViewRecipe }
        registry.bind(RootViewRecipe::class, BindingScope.PROVIDER, Unit) { RootViewHolderRefFactory(resolve<RootViewConfigurationHolder>()) as RootViewRecipe }

        registry.bind(RootLayoutManager::class, BindingScope.SINGLETON, Unit) {
            // The arguments resolve by parameter type. Only the scope uses a qualifier, so setup
            // work runs in the scope registered as singleThreadScope.
            ConcreteRootLayoutManager(resolve(), resolve(), resolve(), resolve(), resolve(), resolve(), resolve("singleThreadScope"))
        }
        registry.bind(RootViewStore::class, BindingScope.SINGLETON, Unit) { RootViewStore() }
    }
}
