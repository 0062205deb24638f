/*
 * Registers the account deletion feature, a provider-scoped AccountDeletionViewModel bound as a
 * ViewModel, and a provider-scoped DeleteAccountService definition.
 */
package com.allevan.pelvalia.account.deletion

import accountdeletion.AccountDeletion
import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import assembly.Assembly
import app.di6.BoundProviderFunction
import definitions.DeleteAccountServiceDefinition
import app.resolve.resolve
import kotlinx.coroutines.Dispatchers
import deletion.AccountDeletionViewModel
import app.account2.DeleteAccountService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

public class AccountDeletionAssembly : Assembly {

    // No initialization needed.
    override fun resolve(resolver: Resolver) {}

    /**
     * The view model takes its first argument resolved with key Unit and the caller's parameters,
     * its second resolved with defaults, and is handed Dispatchers.IO.
     */
    override fun register(registry: ScopeRegistry) {
        // The feature object is passed as a lambda rather than built here, so FeatureRegistrar
        // creates it.
        FeatureRegistrar.register(registry, AccountDeletion.key) { AccountDeletion() }
        // Keyed by the AccountDeletionViewModel class, so this binding stays apart from other ViewModel
        // bindings.
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            AccountDeletionViewModel::class.java,
            BoundProviderFunction { scope, params -> AccountDeletionViewModel(scope.resolve(Unit, *params.values), scope.resolve(), Dispatchers.IO) },
        )
        registry.bind(DeleteAccountService::class, BindingScope.PROVIDER, Unit, DeleteAccountServiceDefinition(3))
    }
}
