package com.allevan.core.metrics

import assembly.Assembly
import app.defaults.ProviderDelegate
import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.unwrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import metrics.PermissionsService
import metrics.ProviderDelegates
import screens.ScreenFactory
import service.SameTypeFilter
import services.ScreenService
import kotlin.reflect.KClass

public class MetricsAssembly : Assembly {
    override fun resolve(resolver: Resolver) {
    }

    /**
     * Both services are bound with BindingScope.SINGLETON and the same Unit argument. Only
     * the binding object passed last differs.
     */
    override fun register(scope: ScopeRegistry) {
        scope.bind(PermissionsService::class, BindingScope.SINGLETON, Unit) {
            // Every registered ProviderDelegate type and tag pair is resolved.
            ProviderDelegates(
                collect(SameTypeFilter(ProviderDelegate::class)).map {
                    @Suppress("UNCHECKED_CAST")
                    resolveProvider(it.klass as KClass<ProviderDelegate>, it.tag, ParamsHolder()).unwrap()
                },
                CoroutineScope(Dispatchers.Default),
            )
        }
        scope.bind(ScreenService::class, BindingScope.SINGLETON, Unit) { ScreenFactory() as ScreenService }
    }
}
