/*
 * Registers the tab bar feature initializer under its feature key and adds a PROVIDER-scope
 * ViewModel binding that builds TabBarViewModel from the given params; resolve does nothing.
 */
package com.allevan.lorroren.tabBar

import androidx.lifecycle.ViewModel
import assembly.Assembly
import app.resolve.resolve
import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.tabbar.TabBarViewModel
import app.modules3.TabBarViewModelBinding

public class TabBarAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, TabBarFeature.TAB_BAR_FEATURE_KEY) { TabBarFeature() }

        // The binding is told apart from other ViewModel bindings by TabBarViewModel's Java class,
        // and the cast throws if the built object is not a TabBarViewModel.
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            TabBarViewModel::class.java,
            { params -> TabBarViewModelBinding(1)(this, params) as TabBarViewModel })
    }

    override fun resolve(resolver: Resolver) {
        // NO-OP
    }
}
