package com.allevan.pelvalia.services

import assembly.Assembly
import attendee.AttendeeService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class ServicesAssembly : Assembly {
    override fun declareDependencies(registry: ScopeRegistry) {
        // AttendeeService is bound as a singleton, so SessionViewModel and every other consumer
        // share one AttendeeServiceImpl.
        registry.register(
            clazz = AttendeeService::class,
            scope = BindingScope.SINGLETON,
            qualifier = Unit,
        ) {
            AttendeeServiceImpl(
                config = get(),
                meHandler = get(),
                connectivityStatusProvider = get(),
                fileLoader = get(),
            )
        }
    }

    override fun initialize(resolver: Resolver) = Unit
}
