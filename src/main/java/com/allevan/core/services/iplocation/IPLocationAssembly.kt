/*
 * Wires the IP-location feature into the scope registry: a singleton remote client, a singleton
 * IPLocationService built from resolved dependencies and its own IO coroutine scope, a
 * PROVIDER-scoped configuration reader keyed "recipe", and a restricted-area condition evaluator.
 * RestrictedAreaProvider points at that same service, and resolve creates it once registration is
 * done.
 */
package com.allevan.core.services.iplocation

import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.location.constructor as ConfigurationHolderConstructor
import app.location.IPLocationModule
import app.location.IPLocationConfigurationReader as LocationRecipe
import app.location.RestrictedAreaConditionFactory
import app.location.RestrictedAreaProvider
import app.modules.ServiceFactory
import app.content.ContentSource
import app.retrofit.TimeoutApiFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import app.resolve.unwrap
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter

class IPLocationAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        registry.bind(IPLocationRemoteClient::class, BindingScope.SINGLETON, Unit) { IPLocationModule()(this, it) as IPLocationRemoteClient }
        // app/location/ServiceBindings' ipLocationServiceFactory, whose file holds bindings of other parts.
        registry.bind(IPLocationService::class, BindingScope.SINGLETON, Unit) {
            // The explicit type argument selects the ContentSource factory; the other arguments
            // are inferred from IPLocationService's parameters.
            IPLocationService(resolve(), resolve<TimeoutApiFactory<ContentSource>>(), resolve(), resolve(), CoroutineScope(Dispatchers.IO))
        }
        registry.bind(LocationRecipe::class, BindingScope.PROVIDER, "recipe") { ServiceFactory(ConfigurationHolderConstructor, 1)(this, it) as LocationRecipe }
        // Reuses the singleton, so provider and service callers share one instance and its state.
        registry.bind(RestrictedAreaProvider::class, BindingScope.SINGLETON, Unit) { resolve<IPLocationService>() }
        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, IPLocationRestrictedAreaCondition.key, ProviderFunctionAdapter(RestrictedAreaConditionFactory()))
    }

    /**
     * The resolver must be a ScopeRegistry, or the cast throws.
     */
    override fun resolve(resolver: Resolver) {
        // Resolve the restricted area provider without parameters.
        (resolver as ScopeRegistry).resolveProvider(RestrictedAreaProvider::class, Unit, ParamsHolder(*arrayOf<Any?>())).unwrap()
    }
}
