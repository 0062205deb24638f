package com.allevan.lorroren.navigation

import assembly.Assembly
import com.allevan.lorroren.navigation.feature.DIFeatureResolver
import app.feature.initializer.FeatureResolver
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.dialogs.RouteNavigator

class NavigationAssembly: Assembly {
    /**
     * Nothing to configure; this assembly only registers bindings.
     */
    override fun configure(resolver: Resolver) {

    }

    /**
     * Binds FeatureResolver and RouteNavigator, both PROVIDER-scoped with a Unit qualifier.
     */
    override fun register(registry: ScopeRegistry) {
        registry.register(FeatureResolver::class, BindingScope.PROVIDER, Unit) {
            DIFeatureResolver()
        }

        registry.register(RouteNavigator::class, BindingScope.PROVIDER, Unit) {
            NavigationRouteProvider()
        }
    }
}
