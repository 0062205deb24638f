/*
 * Binds AttendeeService as a singleton in the scope registry. A factory lambda builds it from
 * collaborators taken from the registry. resolve() on this assembly does nothing.
 */
package com.allevan.pelvalia.services

import assembly.Assembly
import attendee.AttendeeService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.resolve.resolveOrNull

class ServicesAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(
            createdType = AttendeeService::class,
            scope = BindingScope.SINGLETON,
            tag = Unit,
        ) {
            // config and meHandler come from resolve() and connectivityStatusProvider from
            // resolveOrNull(). The file loader is passed as a Lookup for ProjectLocalStorage
            // instead of an instance resolved here.
            AttendeeServiceImpl(
                config = resolve(),
                meHandler = resolve(),
                connectivityStatusProvider = resolveOrNull(),
                fileLoader = Lookup(ProjectLocalStorage::class, this, Unit),
            )
        }
    }

    override fun resolve(resolver: Resolver) = Unit
}
