/*
 * Registers a provider binding that builds a CounterResolver from the scope the lambda runs in and
 * a logger resolved from that scope; the resolve phase does nothing.
 */
package com.allevan.lorroren.counter

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import app.logging.Logger2

class CounterAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(CounterProvider::class, BindingScope.PROVIDER, Unit) {
            CounterResolver(this, this.resolve<Logger2>())
        }
    }

    override fun resolve(resolver: Resolver) {
    }
}
