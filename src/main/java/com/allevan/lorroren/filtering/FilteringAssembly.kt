/*
 * Registers FilteringHandler in the scope registry with PROVIDER scope, built by
 * FilteringDependencyFactory.
 */
package com.allevan.lorroren.filtering

import assembly.Assembly
import app.factories2.FilteringDependencyFactory
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class FilteringAssembly : Assembly {
    /**
     * Resolves nothing; all of this assembly's setup happens in register.
     */
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        registry.bind(
            FilteringHandler::class,
            BindingScope.PROVIDER,
            Unit,
            FilteringDependencyFactory()
        )
    }
}
