package com.allevan.core.metrics

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.ticketing.di.providerDelegatesBinding
import metrics.PermissionsService
import screens.ScreenFactory
import services.ScreenService

public class MetricsAssembly : Assembly {
    override fun resolve(resolver: Resolver) {
    }

    /**
     * Both services are bound with BindingScope.SINGLETON and the same Unit argument. Only
     * the binding object passed last differs.
     */
    override fun register(scope: ScopeRegistry) {
        scope.bind(PermissionsService::class, BindingScope.SINGLETON, Unit) { providerDelegatesBinding(this, it) }
        scope.bind(ScreenService::class, BindingScope.SINGLETON, Unit) { ScreenFactory() as ScreenService }
    }
}
