/*
 * Registers the onboarding services in the scope registry. A single configuration storage feeds
 * the provider-scoped recipe source. The other factories fetch their dependencies through resolve
 * calls inside their lambdas. ConditionEvaluator and LayoutLoader are each bound more than once,
 * and the key constant picks one binding of that type.
 */
package com.allevan.lorroren.onboarding

import assembly.Assembly
import app.conditions2.ConditionEvaluator
import app.di3.ScopedProviderAdapter
import app.di3.ViewModelBindings
import app.feature.initializer.FeatureRegistrar
import app.onboarding.feature.OnboardingFeature
import app.onboarding2.MainActionCardPage
import app.onboarding.feature.LayoutLoader
import app.onboarding.pagehandling.OnboardingPageActionExecutor
import com.allevan.lorroren.onboarding.ads.AdOnboardingPage
import com.allevan.lorroren.onboarding.pages.ConcreteOnboardingPageActionHandler
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.localstorage.ProjectLocalStorage
import com.allevan.lorroren.onboarding.pages.OnboardingPageCompletionCondition
import com.allevan.lorroren.onboarding.pages.SinceLastPageCompletionCondition
import com.allevan.lorroren.onboarding.recipe.OnboardingConfiguration
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationSource
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import com.allevan.lorroren.onboarding.recipe.OnboardingRecipeOverride
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import layoutprovider.OnboardingLayoutProvider
import onboardingflow.OnboardingFlowProvider

/**
 * The OnboardingAssembly class is responsible for registering onboarding-related services and dependencies
 * using the ScopeRegistry of the current program.
 *
 */
class OnboardingAssembly : Assembly {

    override fun register(registry: ScopeRegistry) {
        registry.run {
            // SINGLETON with a Unit key gives one storage per registry. It keeps the serialized
            // OnboardingConfiguration under "onboarding_config" in the storage resolved by name,
            // and it creates its Dispatchers.IO coroutine scope once.
            bind(OnboardingConfigurationStorage::class, BindingScope.SINGLETON, Unit) {
                OnboardingConfigurationStorage(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), OnboardingConfiguration.serializer(), "onboarding_config")
            }
            // The adapter gets a factory that takes the storage, plus the count 1. It is then
            // called with the registry and the binding parameters. The result is cast, so any
            // other type throws ClassCastException when this binding is built.
            bind(OnboardingConfigurationSource::class, BindingScope.PROVIDER, "recipe") {
                ScopedProviderAdapter({ holder: OnboardingConfigurationStorage -> OnboardingConfigurationSource(holder, resolve()) }, 1)(this, it) as OnboardingConfigurationSource
            }
            // All three constructor arguments are resolved by type at build time.
            bind(OnboardingRecipeOverride::class, BindingScope.PROVIDER, "recipeOverride") { OnboardingRecipeOverride(resolve(), resolve(), resolve()) }
            // Out until its class exists (onboardingsetup.OnboardingService: nothing in the first commit tells what it does):
            // bind(OnboardingService::class, BindingScope.SINGLETON, Unit, ServiceBinding(2))
            bind(OnboardingPageActionExecutor::class, BindingScope.PROVIDER, Unit) { ConcreteOnboardingPageActionHandler(resolve(), resolve(), resolve()) }
            // This evaluator gets a Lookup for ProjectLocalStorage instead of a resolved instance.
            bind(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                OnboardingPageCompletionCondition.conditionKey
            ) { OnboardingPageCompletionCondition(Lookup(ProjectLocalStorage::class, this, Unit)) }
            // ViewModelBindings(1) builds the instance, and the cast throws if its result is any
            // other type.
            bind(
                ConditionEvaluator::class,
                BindingScope.PROVIDER,
                SinceLastPageCompletionCondition.key
            ) { ViewModelBindings(1)(this, it) as SinceLastPageCompletionCondition }
            // The feature is registered through FeatureRegistrar under its default key rather than
            // through bind.
            FeatureRegistrar.register(this, OnboardingFeature.defaultFeatureKey) { OnboardingFeature(this) }
            // Each page layout is its own LayoutLoader binding, keyed by a page key.
            bind(
                LayoutLoader::class,
                BindingScope.PROVIDER,
                MainActionCardPage.mainActionCardPageKey
            ) { MainActionCardPage() }
            bind(LayoutLoader::class, BindingScope.PROVIDER, AdOnboardingPage.key) { AdOnboardingPage() }
            // params.values[0] must be an OnboardingContext. With no values this throws
            // IndexOutOfBoundsException, and with another type it throws ClassCastException.
            bind(OnboardingLayoutProvider::class, BindingScope.PROVIDER, Unit) { params ->
                // ContextBindings' kind 2, as a lambda (ContextBindings' other kinds belong to other areas).
                OnboardingFlowProvider(resolve(), resolve(), resolve(), Lookup(ProjectLocalStorage::class, this, Unit), params.values[0] as OnboardingContext, resolve())
            }
        }
    }

/**
 * No lookups happen after registration.
 */
override fun resolve(resolver: Resolver) = Unit
}
