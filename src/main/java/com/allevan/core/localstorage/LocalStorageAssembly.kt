package com.allevan.core.localstorage

import assembly.Assembly
import app.conditions2.ConditionEvaluator
import app.conditions2.ProviderFunctionAdapter
import kotlinx.serialization.json.Json
import app.list.ListBindingLambda
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.localstorage.BindingFactory
import app.localstorage.DefaultsFactory
import app.localstorage.LocalStorageContainer
import app.localstorage.ProjectLocalStorage
import app.localstorage.ProviderFactory
import app.localstorage.ServiceModule

class LocalStorageAssembly : Assembly {
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // The condition is registered under its condition key
        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, LocalStorageQueryCondition.key, ProviderFunctionAdapter(BindingFactory(0)))
        // The container is a singleton, so every ProjectLocalStorage resolved here is given the
        // same instance.
        registry.bind(LocalStorageContainer::class, BindingScope.SINGLETON, Unit, ServiceModule(0))
        registry.bind(ProjectLocalStorage::class, BindingScope.PROVIDER, Unit, ProviderFactory(0))
        // ProjectLocalStorage has two bindings, one unqualified and one qualified
        // "ConfigurationLocalStorage", and callers choose between them by qualifier.
        registry.bind(ProjectLocalStorage::class, BindingScope.PROVIDER, "ConfigurationLocalStorage", DefaultsFactory(0))
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage", ListBindingLambda(1))
    }

    companion object
}
