package com.allevan.core.services.iplocation

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.location.ConfigurationHolderConstructor
import app.location.IPLocationModule
import location.LocationRecipe
import app.location.RestrictedAreaConditionFactory
import location.RestrictedAreaProvider
import app.location.ServiceBindings
import app.modules.ServiceFactory
import app.params.ParamsHolder
import app.resolve.Resolver
import resolve.unwrap
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter

class IPLocationAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        registry.bind(IPLocationService::class, BindingScope.SINGLETON, Unit, IPLocationModule())
        registry.bind(LocationRecipe::class, BindingScope.PROVIDER, "recipe", ServiceFactory(ConfigurationHolderConstructor, 1))
        registry.bind(RestrictedAreaProvider::class, BindingScope.SINGLETON, Unit, ServiceBindings(0))
        // Bound under the condition's KEY, so evaluators are looked up by that qualifier.
        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, IPLocationRestrictedAreaCondition.KEY, ProviderFunctionAdapter(RestrictedAreaConditionFactory()))
    }

    override fun configure(resolver: Resolver) {
        // Resolve the restricted area provider without parameters.
        (resolver as ScopeRegistry).resolveProvider(RestrictedAreaProvider::class, Unit, ParamsHolder(*arrayOf<Any?>())).unwrap()
    }
}
