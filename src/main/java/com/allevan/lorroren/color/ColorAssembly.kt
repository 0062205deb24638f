/*
 * Registers the colour configuration types with the scope registry. The store and the colour
 * provider are bound as singletons, and the configuration source and file store get PROVIDER
 * bindings under their own keys.
 */
package com.allevan.lorroren.color

import assembly.Assembly
import app.color.cache.ColorsConfigurationFileStore
import app.color.cache.ColorsConfigurationSource
import app.color.cache.ColorsConfigurationStore
import app.registry.BindingScope
import app.registry.ScopeRegistry
import color.repository.ColorProvider
import app.resolve.Resolver
import app.resolve.resolve
import color.repository.ColorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ColorAssembly : Assembly {
    /**
     * Left empty because this assembly only registers bindings.
     */
    override fun resolve(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        registry.bind(ColorsConfigurationStore::class, BindingScope.SINGLETON, Unit) {
            // The store keeps ColorsConfiguration under the "color_config" key, using the storage
            // bound as "ConfigurationLocalStorage" and a coroutine scope on the IO dispatcher.
            ColorsConfigurationStore(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), ColorsConfiguration.serializer(), "color_config")
        }
        // The binder's result is cast to ColorProvider, so any other type fails with
        // ClassCastException when first resolved.
        registry.bind(ColorProvider::class, BindingScope.SINGLETON, Unit) { app.di5.ProviderBinder(1)(this, it) as ColorProvider }

        // These take their constructor arguments from resolve() and are keyed "recipe" and
        // "recipeOverride" instead of Unit.
        registry.bind(ColorsConfigurationSource::class, BindingScope.PROVIDER, "recipe") { ColorsConfigurationSource(resolve()) }
        registry.bind(ColorsConfigurationFileStore::class, BindingScope.PROVIDER, "recipeOverride") { ColorsConfigurationFileStore(resolve(), resolve()) }
    }
}
