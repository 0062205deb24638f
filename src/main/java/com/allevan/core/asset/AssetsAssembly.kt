/*
 * Registers the asset wiring in a ScopeRegistry: a persisted AssetsConfiguration holder, two
 * qualified asset-manager wrappers bound with PROVIDER scope, and singleton asset storage and
 * manager. Each factory lambda obtains its collaborators through resolve() instead of taking them
 * as arguments. resolve(resolver) is empty, so all of the work happens in register.
 */
package com.allevan.core.asset

import assembly.Assembly
import asset.AssetsManager
import asset.AssetsStorage
import asset.ConcreteAssetsManager
import asset.ConcreteAssetsStorageManager
import app.assets.AssetsManagerImpl
import app.assets.ContextAssetsManager
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.core.asset.recipe.AssetsRecipe
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

class AssetsAssembly : Assembly {
    override fun resolve(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        // Singleton holder that persists AssetsConfiguration in the storage registered as
        // "ConfigurationLocalStorage" under the name assets_config, and that gets its own scope on
        // Dispatchers.IO.
        registry.bind(AssetsRecipe::class, BindingScope.SINGLETON, Unit) {
            AssetsRecipe(
                storage = resolve("ConfigurationLocalStorage"),
                scope = CoroutineScope(Dispatchers.IO),
                serializer = AssetsConfiguration.serializer(),
                name = "assets_config"
            )
        }
        // The recipe and its override are keyed by "recipe" and "recipeOverride"; ContentAssembly
        // hands every "recipe" to the content manager.
        registry.bind(AssetsManagerImpl::class, BindingScope.PROVIDER, "recipe") {
            AssetsManagerImpl(
                assetsManager = resolve(),
                recipe = resolve()
            )
        }
        // Built like the binding above, but it also takes a context and is bound under the
        // override qualifier instead of the plain one.
        registry.bind(ContextAssetsManager::class, BindingScope.PROVIDER, "recipeOverride") {
            ContextAssetsManager(
                context = resolve(),
                assetsManager = resolve(),
                recipe = resolve()
            )
        }
        registry.bind(AssetsStorage::class, BindingScope.SINGLETON, Unit) {
            ConcreteAssetsStorageManager(
                context = resolve(),
                assetsConfigurationHolder = resolve(),
                storageManager = resolve(),
                logger = resolve()
            )
        }
        // The AssetsManager singleton downloads with the shared HTTP client, one download per
        // processor at most.
        registry.bind(AssetsManager::class, BindingScope.SINGLETON, Unit) {
            ConcreteAssetsManager(
                coreAPI = resolve(),
                storage = resolve(),
                configuration = resolve(),
                logger = resolve(),
                dispatcher = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()).asCoroutineDispatcher()
            )
        }
    }
}
