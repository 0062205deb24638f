/*
 * Binds RemoteStateStorage as a singleton built by RemoteStateBinder(0) and cast to that type, and
 * resolve does nothing, so no binding is created eagerly.
 */
package com.allevan.core.remotestate

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.remotestate.RemoteStateBinder
import app.remotestate.RemoteStateStorage

class RemoteStateAssembly : Assembly {

    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        registry.bind(RemoteStateStorage::class, BindingScope.SINGLETON, Unit) { RemoteStateBinder(0)(this, it) as RemoteStateStorage }
    }
}
