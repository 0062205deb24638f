package com.allevan.lorroren.tabBar

import androidx.lifecycle.s0_2
import assembly.Assembly
import app.di6.BoundProviderFunction
import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.tabbar.TabBarViewModel

public class TabBarAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        // Registers TabBarFeature under TAB_BAR_FEATURE_KEY, the same key getFeatureKey returns.
        FeatureRegistrar.register(registry, TabBarFeature.TAB_BAR_FEATURE_KEY) { TabBarFeature() }

        // Uses PROVIDER scope rather than SINGLETON, with a new TabBarViewModel per call.
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            TabBarViewModel::class.java,
            BoundProviderFunction { TabBarViewModel() })
    }

    override fun resolve(resolver: Resolver) {
        // NO-OP
    }
}
