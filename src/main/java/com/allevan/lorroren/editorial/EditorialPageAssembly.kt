/*
 * Registers the editorial page pieces: a singleton page lookup, a base file store keyed "recipe",
 * a context file store keyed "recipeOverride", and a page handler under its feature key. Each
 * object is built by a lambda that resolves its own dependencies, and the resolve phase does
 * nothing.
 */
package com.allevan.lorroren.editorial

import app.feature.initializer.FeatureRegistrar
import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.storage.files.ContextFileStore
import app.storage.files.BaseFileStore
import app.resolve.resolve
import editorial.storage.EditorialPageResolver
import editorial.storage.EditorialPageLookup

class EditorialPageAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        // Bound with Unit as the key, so this lookup binding has no name.
        registry.bind(
            EditorialPageLookup::class,
            BindingScope.SINGLETON,
            Unit,
        ) { EditorialPageResolver(resolve()) }

        registry.bind(
            BaseFileStore::class, BindingScope.PROVIDER, "recipe"
        ) { BaseFileStore(resolve()) }
        // The override store resolves two dependencies, while the base store above resolves one.
        registry.bind(
            ContextFileStore::class, BindingScope.PROVIDER, "recipeOverride"
        ) { ContextFileStore(resolve(), resolve()) }

        FeatureRegistrar.register(
            registry,
            EditorialPageHandler.FEATURE_KEY
        ) { EditorialPageHandler(resolve()) }
    }

    override fun resolve(resolver: Resolver) {

    }
}
