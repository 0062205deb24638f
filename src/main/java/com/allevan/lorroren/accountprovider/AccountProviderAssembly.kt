/*
 * Binds AccountProviderSource under provider scope to an AccountProviderResolver, which receives
 * the binding receiver as its scope and a resolved logger.
 */
package com.allevan.lorroren.accountprovider

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve

class AccountProviderAssembly : Assembly {
    override fun resolve(container: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        registry.bind(AccountProviderSource::class, BindingScope.PROVIDER, Unit) { AccountProviderResolver(this, resolve()) }
    }
}
