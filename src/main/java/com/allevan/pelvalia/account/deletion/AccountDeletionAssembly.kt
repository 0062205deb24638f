package com.allevan.pelvalia.account.deletion

import accountdeletion.AccountDeletion
import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import app.di3.OnboardingBindings
import app.di3.ViewModelBindings
import definitions.DeleteAccountServiceDefinition
import definitions.ViewModelProvision
import deletion.AccountDeletionViewModel
import app.account2.DeleteAccountService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

public class AccountDeletionAssembly : Assembly {

    // No initialization needed.
    override fun initialize(resolver: Resolver) {}

    override fun configure(registry: ScopeRegistry) {
        y0_2.a(registry, AccountDeletion.key, OnboardingBindings(3))
        // Keyed by the AccountDeletionViewModel class, so this binding stays apart from other s0_2
        // bindings.
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            AccountDeletionViewModel::class.java,
            ViewModelProvision(ViewModelBindings(2), 2),
        )
        // Provider scope, unlike the singleton bindings in AccountAssembly.
        registry.bind(DeleteAccountService::class, BindingScope.PROVIDER, Unit, DeleteAccountServiceDefinition(3))
    }
}
