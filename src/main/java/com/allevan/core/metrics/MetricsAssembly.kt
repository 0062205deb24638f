package com.allevan.core.metrics

import assembly.Assembly
import app.location.bindings.ContextBinding
import app.ticketing.di.InterestsBindings
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import screens.ScreenFactory
import services.PermissionsService
import services.ScreenService

public class MetricsAssembly : Assembly {
    override fun initialize(resolver: Resolver) {
    }

    /**
     * Both services are bound with BindingScope.SINGLETON and the same Unit argument. Only
     * the binding object passed last differs.
     */
    override fun register(scope: ScopeRegistry) {
        scope.bind(PermissionsService::class, BindingScope.SINGLETON, Unit, InterestsBindings(1))
        scope.bind(ScreenService::class, BindingScope.SINGLETON, Unit, ContextBinding(ScreenFactory, 2))
    }
}
