package com.allevan.core.asset

import assembly.Assembly
import asset.AssetsManager
import asset.AssetsStorage
import app.assets.AssetsManagerImpl
import app.assets.ContextAssetsManager
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.core.asset.recipe.AssetsRecipe
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class AssetsAssembly : Assembly {
    /**
     * Nothing to configure here; this assembly only contributes bindings.
     */
    override fun configure(resolver: Resolver) {
    }

    override fun bindDependencies(registry: ScopeRegistry) {
        // The recipe is bound as a singleton, so every manager registered below resolves the same
        // recipe instance.
        registry.register(AssetsRecipe::class, BindingScope.SINGLETON, Unit) {
            AssetsRecipe(
                storage = resolve(),
                scope = resolve(),
                serializer = AssetsConfiguration.serializer(),
                name = "assets-configuration.json"
            )
        }
        registry.register(AssetsManagerImpl::class, BindingScope.PROVIDER, "recipe") {
            AssetsManagerImpl(
                assetsFactories = getLazyList(),
                recipe = resolve()
            )
        }
        registry.register(ContextAssetsManager::class, BindingScope.PROVIDER, "recipeOverride") {
            ContextAssetsManager(
                assetsFactories = getLazyList(),
                recipe = resolve()
            )
        }
        registry.register(AssetsStorage::class, BindingScope.SINGLETON, Unit) {
            AssetsStorage(
                json = resolve()
            )
        }
        // This constructs its own AssetsManagerImpl, so the AssetsManager singleton is a separate
        // object from any instance the AssetsManagerImpl binding returns.
        registry.register(AssetsManager::class, BindingScope.SINGLETON, Unit) {
            AssetsManagerImpl(
                assetsFactories = getLazyList(),
                recipe = resolve()
            )
        }
    }
}
