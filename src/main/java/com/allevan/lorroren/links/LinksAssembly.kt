package com.allevan.lorroren.links

import assembly.Assembly
import app.config2.ContextualFileLoader
import app.config2.LinksHolderController
import app.links.di.ConfigurationFactory
import app.links.di.ConfigurationHolderFactory
import app.links.di.LinksBindings
import app.links.di.LinksRepositoryFactory
import app.linksrepository.LinksRepositoryKey
import app.registry.ScopeRegistry
import app.resolve.Resolver

internal class LinksAssembly : Assembly {
    override fun register(registrar: ScopeRegistry) {
        // Named registrations are looked up by their qualifier string, so "recipe" and
        // "recipeOverride" must match callers.
        registrar.provider<LinksHolderController>("recipe") {
            ConfigurationHolderFactory()
        }
        registrar.provider<ContextualFileLoader>("recipeOverride") {
            ConfigurationFactory()
        }
        registrar.singleton<LinksConfigurationStorage> {
            LinksBindings()
        }
        registrar.provider<LinksRepositoryKey> {
            LinksRepositoryFactory()
        }
    }

    /**
     * No registration here depends on another, so nothing needs resolving.
     */
    override fun resolve(resolver: Resolver) {}
}
