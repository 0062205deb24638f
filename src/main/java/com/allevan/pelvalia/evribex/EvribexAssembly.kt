package com.allevan.pelvalia.evribex

import androidx.lifecycle.y0_2
import assembly.Assembly
import app.registry.ScopeRegistry
import app.resolve.Resolver

class EvribexAssembly : Assembly {
    override fun resolve(resolver: Resolver) {

    }

    override fun register(registry: ScopeRegistry) {

        // Each get() is typed by the constructor parameter it fills: LocalizationService, then
        // ProjectLocalStorage.
        y0_2.a(
            registry,
            EvribexFeature.featureKey
        ) { EvribexFeature(get(), get()) }

    }
}
