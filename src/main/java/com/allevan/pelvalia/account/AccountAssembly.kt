/*
 * Adds the account bindings to a scope registry: the registration assembly's bindings first, then
 * two singletons, an account provider and a device session manager.
 */
package com.allevan.pelvalia.account

import account.AccountProviderFactory
import account.AccountProviderSingleton
import account.DeviceSessionManager
import assembly.Assembly
import com.allevan.lorroren.accountprovider.AccountProvider
import com.allevan.pelvalia.account.registration.RegistrationAssembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import session.SessionBinding

public class AccountAssembly : Assembly {

    // No initialization needed.
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        registry.registerAssemblies(RegistrationAssembly())
        // The provider binding is keyed by AccountProviderImpl.key, while the session manager
        // binding below uses Unit as its key.
        registry.bind(
            AccountProvider::class,
            BindingScope.SINGLETON,
            AccountProviderImpl.key,
            AccountProviderSingleton(AccountProviderFactory()),
        )
        registry.bind(DeviceSessionManager::class, BindingScope.SINGLETON, Unit, SessionBinding(2))
    }
}
