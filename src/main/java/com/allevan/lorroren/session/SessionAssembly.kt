/*
 * Registers one SessionManager binding in SINGLETON scope with the scope registry, built by
 * ConcreteSessionManagerFactory; resolve does nothing.
 */
package com.allevan.lorroren.session

import assembly.Assembly
import app.resolve.Resolver
import app.registry.BindingScope
import app.registry.ScopeRegistry
import session.ConcreteSessionManagerFactory
import session.SessionManager

public class SessionAssembly: Assembly {
    override fun register(registry: ScopeRegistry) {
        // The cast throws ClassCastException if the factory returns something that is not a
        // SessionManager.
        registry.bind(SessionManager::class, BindingScope.SINGLETON, Unit) { ConcreteSessionManagerFactory(0)(this, it) as SessionManager }
    }

    override fun resolve(resolver: Resolver) { }
}
