package com.allevan.lorroren.navigation

import assembly.Assembly
import com.allevan.lorroren.navigation.feature.DIFeatureResolver
import app.feature.initializer.FeatureResolver
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.dialogs.RouteNavigator
import app.navigation.NavigationHost
import app.resolve.resolve
import com.allevan.lorroren.navigation.route.NavigationRouter

class NavigationAssembly: Assembly {
    /**
     * Nothing to configure; this assembly only registers bindings.
     */
    override fun resolve(resolver: Resolver) {

    }

    /**
     * Binds FeatureResolver and RouteNavigator, both PROVIDER-scoped with a Unit qualifier. The
     * router is one instance, so the container the activity reports to it as NavigationHost is the
     * one its routes are shown over.
     */
    override fun register(registry: ScopeRegistry) {
        registry.bind(FeatureResolver::class, BindingScope.PROVIDER, Unit) {
            DIFeatureResolver()
        }

        registry.bind(RouteNavigator::class, BindingScope.PROVIDER, Unit) {
            resolve<NavigationRouter>()
        }
        registry.bind(NavigationRouter::class, BindingScope.SINGLETON, Unit) {
            NavigationRouter(resolve(), resolve(), resolve(), resolve(), resolve(), resolve(), resolve())
        }
        registry.bind(NavigationHost::class, BindingScope.PROVIDER, Unit) { resolve<NavigationRouter>() }
    }
}
