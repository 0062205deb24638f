package com.allevan.ticketing.drareno

import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import assembly.Assembly
import app.resolve.resolve
import app.ticketing.scan.DrareNoRepository
import com.allevan.ticketing.providers.ProviderInfo
import drareno.DrareNoViewModel
import kotlinx.coroutines.Dispatchers
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class DrareNoAssembly : Assembly {

    /**
     * Registers the feature and its repository, and binds the scan view model as a provider-scoped
     * binding under its class, for the ProviderInfo given as its parameter.
     */
    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, DrareNoFeature.FEATURE_KEY) { DrareNoFeature(resolve()) }
        registry.bind(DrareNoRepository::class, BindingScope.PROVIDER, Unit) { DrareNoRepository(this) }
        val binding: scope.Scope.(app.params.ParamsHolder) -> DrareNoViewModel = { params ->
            DrareNoViewModel(resolve<DrareNoRepository>().create(params.values[0] as ProviderInfo), Dispatchers.Default)
        }
        registry.bind(ViewModel::class, BindingScope.PROVIDER, DrareNoViewModel::class.java, binding)
    }

    /**
     * Nothing to resolve; all setup happens in register.
     */
    override fun resolve(resolver: Resolver) {}
}
