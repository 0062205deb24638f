package com.allevan.lorroren.editorial

import androidx.lifecycle.y0_2
import assembly.Assembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.storage.files.ContextFileStore
import app.storage.files.FileStore
import editorial.factories.EditorialPageHandlerFactory
import editorial.factories.LayoutFactory
import editorial.factories.LayoutProvider
import editorial.factories.PageRepositoryProvider
import editorial.factories.RecipeFactory
import editorial.factories.RecipeOverrideFactory
import editorial.factories.RecipeOverrideStoreProvider
import editorial.factories.RecipeStoreProvider
import editorial.storage.EditorialPageLookup

class EditorialPageAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        // Singleton binding keyed by Unit; any other EditorialPageLookup binding needs a different
        // key.
        registry.bind(
            EditorialPageLookup::class,
            BindingScope.SINGLETON,
            Unit,
            EditorialPageHandlerFactory(PageRepositoryProvider)
        )

        // The "recipe" and "recipeOverride" keys tell the two store bindings apart; renaming
        // either breaks lookups that still use the old string.
        registry.bind(
            FileStore::class, BindingScope.PROVIDER, "recipe",
            RecipeFactory(RecipeStoreProvider)
        )
        registry.bind(
            ContextFileStore::class, BindingScope.PROVIDER, "recipeOverride",
            RecipeOverrideFactory(RecipeOverrideStoreProvider)
        )

        y0_2.a(
            registry,
            EditorialPageHandler.FEATURE_KEY,
            LayoutFactory(LayoutProvider)
        )
    }

    override fun resolve(resolver: Resolver) {

    }
}
