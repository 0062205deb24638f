package com.allevan.lorroren.sample

import androidx.lifecycle.y0_2
import app.registry.ScopeRegistry
import app.resolve.Resolver
import assembly.Assembly
import sample.SampleScreenFactory

class SampleAssembly : Assembly {

    /**
     * No setup is done at creation; this assembly only registers the sample feature.
     */
    override fun onCreate(resolver: Resolver) {}

    override fun registerFeatures(registry: ScopeRegistry) {
        // Register the sample screen factory under the sample feature key
        y0_2.a(registry, SampleFeature.defaultFeatureKey, SampleScreenFactory::create)
    }

}
