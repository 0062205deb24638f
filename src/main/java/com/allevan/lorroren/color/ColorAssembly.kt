package com.allevan.lorroren.color

import assembly.Assembly
import app.color.cache.ColorsConfigurationFileStore
import cache.ColorsConfigurationRecipe
import app.color.cache.ColorsConfigurationStore
import app.registry.BindingScope
import app.registry.ScopeRegistry
import color.repository.ColorProvider
import app.resolve.Resolver

class ColorAssembly : Assembly {
    /**
     * Nothing to register here; this assembly only adds bindings.
     */
    override fun registerResolvers(resolver: Resolver) {
    }

    override fun registerBindings(registry: ScopeRegistry) {
        registry.register(ColorsConfigurationStore::class, BindingScope.SINGLETON, Unit) { ColorsConfigurationStore() }
        registry.register(ColorProvider::class, BindingScope.SINGLETON, Unit) { ColorProvider() }

        // The recipe and its file-store override are keyed by "recipe" and "recipeOverride", not
        // by Unit like the singletons above.
        registry.register(ColorsConfigurationRecipe::class, BindingScope.PROVIDER, "recipe") { ColorsConfigurationRecipe() }
        registry.register(ColorsConfigurationFileStore::class, BindingScope.PROVIDER, "recipeOverride") { ColorsConfigurationFileStore() }
    }
}
