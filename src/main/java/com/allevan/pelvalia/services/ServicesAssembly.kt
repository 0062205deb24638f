package com.allevan.pelvalia.services

import assembly.Assembly
import attendee.AttendeeService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import app.resolve.resolveOrNull

class ServicesAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        // AttendeeService is bound as a provider, so SessionViewModel and every other consumer
        // get one on the current project's storage.
        registry.bind(
            createdType = AttendeeService::class,
            scope = BindingScope.PROVIDER,
            tag = Unit,
        ) {
            AttendeeServiceImpl(
                config = resolve(),
                meHandler = resolve(),
                connectivityStatusProvider = resolveOrNull(),
                fileLoader = resolve(),
            )
        }
    }

    override fun resolve(resolver: Resolver) = Unit
}
