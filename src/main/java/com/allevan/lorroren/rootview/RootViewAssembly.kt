package com.allevan.lorroren.rootview

import assembly.Assembly
import recipe.OnboardingRecipe
import recipe.RecipeOverride
import app.registry.BindingScope
import app.registry.ScopeRegistry
import rootlayout.DefaultRecipeFactory
import rootlayout.DefaultRecipeProvider
import rootlayout.FlowBindingFactory
import rootlayout.RecipeFactory
import rootlayout.RecipeOverrideFactory
import rootlayout.RecipeOverrideProvider
import rootlayout.RecipeProvider
import app.di2.RootLayoutManager
import rootlayout.RootLayoutManagerFactory
import app.di2.RootViewConfigurationHolder
import rootlayout.RootViewConfigHolderFactory
import rootlayout.RootViewStoreFactory
import setup.AssemblySetup
import wy.j1_2

class RootViewAssembly : Assembly {
    override fun configure(setup: AssemblySetup) {}

    override fun register(registry: ScopeRegistry) {
        registry.bind(RootViewConfigurationHolder::class, BindingScope.SINGLETON, Unit, RootViewConfigHolderFactory(0))

        // OnboardingRecipe is bound twice. The "recipe" qualifier and the unqualified binding are
        // separate entries, and the qualifier decides which provider answers.
        registry.bind(OnboardingRecipe::class, BindingScope.PROVIDER, "recipe", RecipeProvider(RecipeFactory))
        registry.bind(RecipeOverride::class, BindingScope.PROVIDER, "recipeOverride", RecipeOverrideProvider(RecipeOverrideFactory))
        registry.bind(OnboardingRecipe::class, BindingScope.PROVIDER, Unit, DefaultRecipeProvider(DefaultRecipeFactory))

        registry.bind(RootLayoutManager::class, BindingScope.SINGLETON, Unit, RootLayoutManagerFactory(0))
        registry.bind(RootViewStore::class, BindingScope.SINGLETON, Unit, RootViewStoreFactory(0))
        registry.bind(j1_2::class, BindingScope.SINGLETON, Unit, FlowBindingFactory(0))
    }
}
