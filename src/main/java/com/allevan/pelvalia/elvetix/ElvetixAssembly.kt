package com.allevan.pelvalia.elvetix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.bind

import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import elvetix.ElvetixCallback
import elvetix.ElvetixDependencyAdapter
import elvetix.ElvetixFeatureBinder
import elvetix.ElvetixProviderBinder
import elvetix.ElvetixProviderConstructor
import elvetix.ElvetixRepository
import elvetix.ElvetixRepositoryBinder
import elvetix.ElvetixRepositoryConstructor
import elvetix.ElvetixViewModel
import elvetix.ElvetixViewModelBinder

import assembly.Assembly

class ElvetixAssembly : Assembly {

    override fun registerComponents(registry: ScopeRegistry) {
        // Binds the feature key to its screen binder alongside the providers registered below.
        registry.bind(ElvetixFeature.featureKey, ElvetixFeatureBinder())
        // The view model provider is keyed by the concrete view model class
        registry.register(
            ViewModel::class,
            BindingScope.PROVIDER,
            ElvetixViewModel::class.java,
            ElvetixDependencyAdapter(ElvetixViewModelBinder())
        )
        // Callback and repository share Unit; they stay distinct because each is keyed
        // by its own type.
        registry.register(
            ElvetixCallback::class,
            BindingScope.PROVIDER,
            Unit,
            ElvetixProviderBinder(ElvetixProviderConstructor.instance)
        )
        // Singleton scope, so whoever resolves ElvetixRepository shares one instance, unlike the
        // PROVIDER-scoped callback above.
        registry.register(
            ElvetixRepository::class,
            BindingScope.SINGLETON,
            Unit,
            ElvetixRepositoryBinder(ElvetixRepositoryConstructor.instance)
        )
    }

    override fun onDispose(resolver: Resolver) {}
}
