/*
 * Registers the event pass view model provider and the feature factory with the scope registry.
 * Resolve does nothing.
 */
package com.allevan.pelvalia.eventpass

import androidx.lifecycle.ViewModel
import app.di6.BoundProviderFunction
import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.eventpass.EventPassViewModel
import app.resolve.resolve
import app.eventpass2.EventPassFeature
import app.resolve.Resolver

import assembly.Assembly

class EventPassAssembly : Assembly {

    /**
     * The view model takes one constructor dependency, which is resolved from the scope handed to
     * the provider.
     */
    override fun register(registry: ScopeRegistry) {
        // The view model provider is keyed by the concrete view model class
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            EventPassViewModel::class.java,
            BoundProviderFunction { scope, _ -> EventPassViewModel(scope.resolve()) }
        )
        // Each call of this factory builds a new EventPassFeature.
        FeatureRegistrar.register(registry, EventPassFeature.featureKey) { EventPassFeature() }
    }

    /**
     * No startup work is needed, unlike ElvetixAssembly, which restarts pending check-ins.
     */
    override fun resolve(resolver: Resolver) {}
}
