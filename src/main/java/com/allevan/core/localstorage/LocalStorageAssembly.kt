/*
 * Wires local storage into the registry: a query condition under its condition key, a container
 * backed by SharedPreferences, two ProjectLocalStorage bindings, and a Json qualified as
 * "localStorage". The condition gets a Lookup instead of a storage instance, so storage is
 * resolved when the condition is evaluated, not at registration. The two ProjectLocalStorage
 * bindings differ only by qualifier: the unqualified one comes from ProviderFactory and
 * "ConfigurationLocalStorage" from DefaultsFactory.
 */
package com.allevan.core.localstorage

import app.resolve.Lookup
import app.conditions2.ConditionEvaluator
import assembly.Assembly
import kotlinx.serialization.json.Json
import android.content.Context
import android.content.SharedPreferences
import app.resolve.resolve
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.localstorage.DefaultsFactory
import app.localstorage.LocalStorageContainer
import app.localstorage.ProjectLocalStorage
import app.localstorage.ProviderFactory
import app.localstorage.SharedPrefsStorage

class LocalStorageAssembly : Assembly {
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // The condition is registered under its condition key
        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, LocalStorageQueryCondition.key) { LocalStorageQueryCondition(Lookup(ProjectLocalStorage::class, this, Unit)) }
        // The container is a singleton built from the resolved Context, and writes go into the
        // private preferences file that preferences opens.
        registry.bind(LocalStorageContainer::class, BindingScope.SINGLETON, Unit) { SharedPrefsStorage(preferences(resolve())) }
        registry.bind(ProjectLocalStorage::class, BindingScope.PROVIDER, Unit) { ProviderFactory(0)(this, it) }
        registry.bind(ProjectLocalStorage::class, BindingScope.PROVIDER, "ConfigurationLocalStorage") { DefaultsFactory(0)(this, it) }
        // The qualified Json is obtained by resolving the unqualified Json binding when it is
        // first needed.
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { resolve<Json>() }
    }

    companion object {
        /**
         * The shared preferences that hold local storage.
         */
        fun preferences(context: Context): SharedPreferences =
            context.getSharedPreferences("localStorage", Context.MODE_PRIVATE)
    }
}
