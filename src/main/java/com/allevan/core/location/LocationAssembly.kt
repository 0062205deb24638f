package com.allevan.core.location

import assembly.Assembly
import app.location.bindings.LocationConfigStorage
import com.allevan.core.location.conditions.LocationPermissionsCondition
import app.conditions2.ConditionEvaluator
import evaluators.ConditionEvaluatorFactory
import recipe.RecipeOverrideParameters
import recipe.RecipeParameters
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import location.service.LocationService
import app.work.LocationManager

class LocationAssembly : Assembly {
    override fun ScopeRegistry.onRegister() {

        // Both ConditionEvaluator bindings share the type, so the key, not the class, tells the
        // region and permissions evaluators apart.
        register(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                LocationRegionCondition.regionKey,
                ConditionEvaluatorFactory(::LocationRegionCondition)
        )

        // Recipe parameter types are bound under the string keys "recipe" and "recipeOverride".
        register(RecipeParameters::class, BindingScope.PROVIDER, "recipe", ::RecipeParameters)
        register(RecipeOverrideParameters::class, BindingScope.PROVIDER, "recipeOverride", ::RecipeOverrideParameters)
        // Singletons use Unit as the key, giving one unnamed binding per type.
        register(LocationConfigStorage::class, BindingScope.SINGLETON, Unit) { LocationConfigStorage() }
        register(LocationManager::class, BindingScope.SINGLETON, Unit) { LocationManager() }
        register(LocationService::class, BindingScope.SINGLETON, Unit) { LocationService() }

        register(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                LocationPermissionsCondition.key,
                ConditionEvaluatorFactory(::LocationPermissionsCondition)
        )
    }

    override fun Resolver.onResolve() {
    }
}
