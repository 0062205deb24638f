/*
 * Registers the localization bindings in the scope registry: a localization provider built from a
 * config file locator, a localization service, and bindings for recipes and recipe overrides. Each
 * binding is made from a factory paired with a source object, and resolve does nothing, so all
 * wiring happens in register.
 */
package com.allevan.core.localization

import assembly.Assembly
import localizationfactories.ConfigFileLocator
import localizationfactories.LocalizationProviderFactory
import localizationfactories.LocalizationServiceSource
import localizationfactories.RecipeOverrideProviderFactory
import localizationfactories.RecipeOverrideSource
import localizationfactories.RecipeProviderFactory
import localizationfactories.RecipeSource
import localizationfactories.ServiceProviderFactory
import localization.LocalizationProvider
import com.allevan.core.localization.recipe.Recipe
import com.allevan.core.localization.recipe.RecipeOverride
import localization.LocalizationService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver

class LocalizationAssembly : Assembly {
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        // Only this binding is SINGLETON-scoped; the other three use PROVIDER scope.
        registry.bind(LocalizationProvider::class, BindingScope.SINGLETON, Unit, LocalizationProviderFactory(ConfigFileLocator))
        registry.bind(LocalizationService::class, BindingScope.PROVIDER, Unit, ServiceProviderFactory(LocalizationServiceSource))
        // Recipe and RecipeOverride are bound under the names "recipe" and "recipeOverride", so
        // lookups must pass those exact qualifiers, while the provider and service use Unit.
        registry.bind(Recipe::class, BindingScope.PROVIDER, "recipe", RecipeProviderFactory(RecipeSource))
        registry.bind(RecipeOverride::class, BindingScope.PROVIDER, "recipeOverride", RecipeOverrideProviderFactory(RecipeOverrideSource))
    }
}
