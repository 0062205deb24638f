package com.allevan.lorroren.links

import android.content.Context
import assembly.Assembly
import app.config2.ContextualFileLoader
import app.config2.LinksHolderController
import app.links.data.LinksRepository
import links.LinksRepositoryKey
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class LinksAssembly : Assembly {
    override fun register(registrar: ScopeRegistry) {
        // Named registrations are looked up by their qualifier string, so "recipe" and
        // "recipeOverride" must match callers.
        registrar.bind(LinksHolderController::class, BindingScope.PROVIDER, "recipe") {
            LinksHolderController(resolve())
        }
        registrar.bind(ContextualFileLoader::class, BindingScope.PROVIDER, "recipeOverride") {
            ContextualFileLoader(resolve<Context>(), resolve())
        }
        registrar.bind(LinksConfigurationStorage::class, BindingScope.SINGLETON, Unit) {
            LinksConfigurationStorage(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), LinksConfiguration.serializer(), "links_config")
        }
        registrar.bind(LinksRepositoryKey::class, BindingScope.PROVIDER, Unit) {
            LinksRepository(resolve(), resolve(), resolve(), resolve())
        }
    }

    /**
     * No registration here depends on another, so nothing needs resolving.
     */
    override fun resolve(resolver: Resolver) {}
}
