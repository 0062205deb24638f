package com.allevan.pelvalia.evribex

import app.feature.initializer.FeatureRegistrar
import app.resolve.resolve
import assembly.Assembly
import app.registry.ScopeRegistry
import app.resolve.Resolver

class EvribexAssembly : Assembly {
    override fun resolve(resolver: Resolver) {

    }

    override fun register(registry: ScopeRegistry) {

        // Each resolve() is typed by the constructor parameter it fills: LocalizationService, then
        // ProjectLocalStorage.
        FeatureRegistrar.register(
            registry,
            EvribexFeature.featureKey
        ) { EvribexFeature(resolve(), resolve()) }

    }
}
