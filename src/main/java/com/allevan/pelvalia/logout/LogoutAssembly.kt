package com.allevan.pelvalia.logout

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import controller.LogoutController
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class LogoutAssembly : Assembly {
    /**
     * Nothing to resolve here; this assembly only registers bindings.
     */
    override fun resolve(resolver: Resolver) {

    }

    override fun register(registry: ScopeRegistry) {

        y0_2.a(
            registry,
            LogoutFeature.featureKey
        ) { LogoutFeature() }

        // The controller takes no dependencies, so its factory needs no get() calls.
        registry.bindAsProvider(
            s0_2::class,
            BindingScope.PROVIDER,
            LogoutController::class.java
        ) { LogoutController() }
    }
}
