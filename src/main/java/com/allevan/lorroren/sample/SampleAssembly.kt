package com.allevan.lorroren.sample

import app.feature.initializer.FeatureRegistrar
import app.registry.ScopeRegistry
import app.resolve.Resolver
import assembly.Assembly
import sample.SampleScreenFactory

class SampleAssembly : Assembly {

    /**
     * No setup is done at creation; this assembly only registers the sample feature.
     */
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // Register the sample screen factory under the sample feature key
        FeatureRegistrar.register(registry, SampleFeature.defaultFeatureKey) { SampleScreenFactory() }
    }

}
