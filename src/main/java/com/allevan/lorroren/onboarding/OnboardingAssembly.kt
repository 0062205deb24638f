package com.allevan.lorroren.onboarding

import actions.ActionExecutorFactory
import androidx.lifecycle.y0_2
import assembly.Assembly
import app.di3.ConditionBindings
import app.di3.ContextBindings
import app.di3.ContextProviderFactory
import app.di3.OnboardingBindings
import app.di3.ScopedProviderAdapter
import app.di3.ScopedProviderFactory
import app.di3.ViewModelBindings
import com.allevan.lorroren.onboarding.ads.AdOnboardingPage
import com.allevan.lorroren.onboarding.pages.OnboardingPageCompletionCondition
import com.allevan.lorroren.onboarding.pages.SinceLastPageCompletionCondition
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import app.conditions2.ConditionEvaluator
import configstorage.OnboardingConfigurationStorageFactory
import deferredcommand.ServiceBinding
import app.onboarding2.MainActionCardPage
import app.onboarding.feature.LayoutLoader
import app.onboarding.feature.OnboardingFeature
import onboardingsetup.FeatureKind
import onboardingsetup.OnboardingContextHolder
import onboardingsetup.OnboardingPageConditionFactory
import onboardingsetup.OnboardingService
import onboardingsetup.RecipeOverrideKind
import onboardingsetup.RecipeProviderKind
import onboardingsetup.SinceLastPageConditionFactory
import app.onboarding.pagehandling.OnboardingPageActionExecutor
import recipe.RecipeContent
import recipe.RecipeOverride
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import viewmodel.ViewModelDefinition

/**
 * The OnboardingAssembly class is responsible for registering onboarding-related services and dependencies
 * using the ScopeRegistry of the current program.
 *
 */
class OnboardingAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        registry.run {
            // Single unqualified binding (Unit key) in SINGLETON scope, so this storage is
            // resolved without a key.
            bind(OnboardingConfigurationStorage::class, BindingScope.SINGLETON, Unit, OnboardingConfigurationStorageFactory(2))
            // The string keys must match the literals used when the recipe and override are looked
            // up.
            bind(RecipeContent::class, BindingScope.PROVIDER, "recipe", ScopedProviderAdapter(RecipeProviderKind, 1))
            bind(RecipeOverride::class, BindingScope.PROVIDER, "recipeOverride", ScopedProviderFactory(RecipeOverrideKind, 1))
            bind(OnboardingService::class, BindingScope.SINGLETON, Unit, ServiceBinding(2))
            bind(OnboardingPageActionExecutor::class, BindingScope.PROVIDER, Unit, ActionExecutorFactory(3))
            // Both ConditionEvaluator bindings share one type and differ only in key, so each
            // completion-condition key selects its own factory.
            bind(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                OnboardingPageCompletionCondition.conditionKey,
                OnboardingPageConditionFactory(OnboardingBindings(2))
            )
            bind(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                SinceLastPageCompletionCondition.key,
                SinceLastPageConditionFactory(ViewModelBindings(1))
            )
            y0_2.a(this, OnboardingFeature.featureKey, ContextProviderFactory(FeatureKind, 1))
            // As with the condition evaluators, the two LayoutLoader bindings are told apart only
            // by their page keys.
            bind(
                LayoutLoader::class,
                BindingScope.PROVIDER,
                MainActionCardPage.mainActionCardPageKey,
                ViewModelDefinition(2)
            )
            bind(LayoutLoader::class, BindingScope.PROVIDER, AdOnboardingPage.key, ConditionBindings(1))
            bind(OnboardingContextHolder::class, BindingScope.PROVIDER, Unit, ContextBindings(2))
        }
    }

/**
 * Nothing runs after registration; all bindings are set up in register.
 */
override fun initialize(resolver: Resolver) = Unit
}
