package com.allevan.lorroren.interests

import app.registry.BindingScope

import androidx.lifecycle.ViewModel
import assembly.Assembly
import app.ticketing.di.InterestsBindings
import bindings.OverrideDefinition
import app.ticketing.di.ProviderBindings
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.lorroren.interests.viewmodel.InterestsViewModel
import com.allevan.lorroren.navigation.feature.registerFeature
import conditions.ConditionDelegate
import definitions.FeatureDefinition
import definitions.PageDefinition
import definitions.ProviderDefinition
import app.modules.SingletonBinder
import definitions.ViewModelDefinition
import app.interests2.InterestsFactory
import app.interests2.InterestsProviderDelegate
import app.interests2.InterestsRecipeDelegate
import app.interests2.InterestsServiceFactory
import app.interests2.RecipeConfigFactory
import app.interests2.RecipeContextFactory
import app.onboarding.feature.LayoutLoader
import recipes.RecipeOverrideProvider
import recipes.RecipeProvider
import registry.BindingKind
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.modules.CommandBinder

public class InterestsAssembly : Assembly {

    /**
     * Nothing is resolved up front; all setup happens in register.
     */
    override fun configure(resolver: Resolver) {
    }

    /**
     * Both ConditionDelegate bindings share one type and are told apart only by their condition
     * keys.
     */
    override fun register(registry: ScopeRegistry) {
        registry.bind(RecipeProvider::class, BindingScope.PROVIDER, "recipe", ProviderDefinition(RecipeConfigFactory, 2))
        registry.bind(
            RecipeOverrideProvider::class,
            BindingScope.PROVIDER,
            "recipeOverride",
            OverrideDefinition(1, RecipeContextFactory),
        )
        // Bound as a singleton with Unit as its only key.
        registry.bind(InterestsConfigurationStore::class, BindingScope.SINGLETON, Unit, InterestsBindings(2))
        registry.registerFeature(InterestsFeature.featureKey, FeatureDefinition(InterestsFactory, 3))
        registry.bind(
            LayoutLoader::class,
            BindingScope.PROVIDER,
            InterestsOnboardingPage.pageKey,
            PageDefinition(InterestsServiceFactory, 2),
        )
        // Keyed by IsAnInterestCondition.key, so conditions with that key resolve to this delegate
        // and not the NoInterestCondition one.
        registry.bind(
            ConditionDelegate::class,
            BindingScope.PROVIDER,
            IsAnInterestCondition.key,
            InterestsProviderDelegate(ProviderBindings(1)),
        )
        registry.bind(
            ConditionDelegate::class,
            BindingScope.PROVIDER,
            NoInterestCondition.key,
            InterestsRecipeDelegate(SingletonBinder(2)),
        )
        // Keyed by the InterestsViewModel Java class, so a lookup by that class finds this
        // definition among ViewModel bindings.
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            InterestsViewModel::class.java,
            CommandBinder(ViewModelDefinition(3)),
        )
    }
}
