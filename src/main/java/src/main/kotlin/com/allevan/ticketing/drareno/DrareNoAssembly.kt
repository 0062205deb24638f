package com.allevan.ticketing.drareno

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import app.location.bindings.FeatureModule
import app.location.bindings.ServiceBinding
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.ticketing.di.TicketingScope

class DrareNoAssembly : Assembly {

    /**
     * Binds the scan view model constructor as a provider-scoped binding under TicketingScope.
     */
    override fun register(registry: ScopeRegistry) {
        y0_2.a(registry, DrareNoFeature.FEATURE_KEY, FeatureModule())
        val binding = ServiceBinding(::DrareNoViewModel)
        registry.bind(s0_2::class, BindingScope.PROVIDER, TicketingScope::class.java, binding)
    }

    /**
     * Nothing to resolve; all setup happens in register.
     */
    override fun resolve(resolver: Resolver) {}
}
