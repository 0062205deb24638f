/*
 * Registers the link-configuration bindings with the scope registry and does nothing in the
 * resolve phase. Two provider bindings are told apart by the qualifiers "recipe" and
 * "recipeOverride". The configuration storage is bound as a singleton, while the repository
 * binding uses the provider scope and is assembled from the storage, localization, Json and
 * Context.
 */
package com.allevan.lorroren.links

import android.content.Context
import assembly.Assembly
import app.config2.ContextualFileLoader
import app.config2.LinksHolderController
import app.links.di.ConfigurationFactory
import app.links.di.ConfigurationHolderFactory
import app.links.di.DependencyInvoker
import app.links.di.LinksBindings
import app.links.di.LinksRepositoryFactory
import app.links.di.ScopedProvider
import localization.LocalizationService
import kotlinx.serialization.json.Json
import links.LinksRepositoryKey
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve

class LinksAssembly : Assembly {
    override fun register(registrar: ScopeRegistry) {
        registrar.bind(LinksHolderController::class, BindingScope.PROVIDER, "recipe") {
            ScopedProvider(0, ConfigurationHolderFactory).invoke(this, it) as LinksHolderController
        }
        registrar.bind(ContextualFileLoader::class, BindingScope.PROVIDER, "recipeOverride") {
            DependencyInvoker(ConfigurationFactory, 0).invoke(this, it) as ContextualFileLoader
        }
        registrar.bind(LinksConfigurationStorage::class, BindingScope.SINGLETON, Unit) {
            LinksBindings(0).invoke(this, it) as LinksConfigurationStorage
        }
        registrar.bind(LinksRepositoryKey::class, BindingScope.PROVIDER, Unit) {
            // The repository resolves the storage bound just above, so every repository it builds
            // is handed that singleton storage.
            LinksRepositoryFactory.create(resolve<LinksConfigurationStorage>(), resolve<LocalizationService>(), resolve<Json>(), resolve<Context>()) as LinksRepositoryKey
        }
    }

    /**
     * All wiring happens in register, so this phase has nothing to do.
     */
    override fun resolve(resolver: Resolver) {}
}
