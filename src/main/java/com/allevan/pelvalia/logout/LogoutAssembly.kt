package com.allevan.pelvalia.logout

import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import app.logout.LogoutViewModel
import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve

class LogoutAssembly : Assembly {
    /**
     * Nothing to resolve here; this assembly only registers bindings.
     */
    override fun resolve(resolver: Resolver) {

    }

    override fun register(registry: ScopeRegistry) {

        FeatureRegistrar.register(
            registry,
            LogoutFeature.featureKey
        ) { LogoutFeature() }

        // Keyed by the view model's Java class, as ViewModelFactory looks it up; its storage is
        // resolved when the screen asks for it.
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            LogoutViewModel::class.java
        ) { LogoutViewModel(resolve()) }
    }
}
