package com.allevan.pelvalia.eventpass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.bind

import binders.PartialScreenBinder
import creators.ViewModelCreator
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.eventpass.EventPassViewModel
import factories.ProviderFactory
import app.eventpass2.EventPassFeature
import app.resolve.Resolver

import assembly.Assembly

class EventPassAssembly : Assembly {

    /**
     * Registers the event pass view model provider and binds the feature key to a partial screen
     * binder.
     */
    override fun registerComponents(registry: ScopeRegistry) {
        // The view model provider is keyed by the concrete view model class
        registry.register(
            ViewModel::class,
            BindingScope.PROVIDER,
            EventPassViewModel::class.java,
            ProviderFactory(ViewModelCreator(2), 2)
        )
        registry.bind(EventPassFeature.featureKey, PartialScreenBinder(1))
    }

    /**
     * Nothing registered here needs releasing on disposal.
     */
    override fun onDispose(resolver: Resolver) {}
}
