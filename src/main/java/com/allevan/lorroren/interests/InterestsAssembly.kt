/*
 * Registers the interests feature with a scope registry. It binds the onboarding recipe factories,
 * the configuration store, the feature and page entries, two condition evaluators and the picker's
 * view model. Each binding pairs a type with a qualifier, so entries of the same type are told
 * apart by that key. Every dependency is fetched with resolve() inside the binding lambda.
 */
package com.allevan.lorroren.interests

import app.conditions2.ConditionEvaluator
import app.feature.initializer.FeatureRegistrar
import app.interests.InterestsState
import app.localstorage.ProjectLocalStorage
import app.registry.BindingScope
import assembly.Assembly
import com.allevan.lorroren.interests.recipe.InterestsConfiguration
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.lorroren.interests.viewmodel.InterestsReducer
import com.allevan.lorroren.interests.viewmodel.InterestsReducer2
import com.allevan.lorroren.interests.viewmodel.InterestsSyncReducer
import com.allevan.lorroren.interests.viewmodel.InterestsViewModel
import app.onboarding.feature.LayoutLoader
import app.registry.ScopeRegistry
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.state.StateSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import onboarding.OnboardingInterestsFeature
import onboarding.OnboardingInterestsFactory
import app.interests2.InterestsFactory
import app.interests2.InterestsServiceFactory
import app.interests2.RecipeConfigFactory
import app.interests2.RecipeContextFactory
import app.interests2.InterestsProviderDelegate
import app.ticketing.di.isAnInterestConditionBinding
import app.ticketing.di.interestsConfigurationStoreBinding
import app.modules.SingletonBinder
import app.interests2.InterestsRecipeDelegate

public class InterestsAssembly : Assembly {

    /**
     * Nothing is resolved eagerly; all setup happens in register.
     */
    override fun resolve(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        // The "recipe" and "recipeOverride" qualifiers keep these two onboarding bindings
        // separate. The casts throw ClassCastException if a factory returns an object of another
        // type.
        registry.bind(OnboardingInterestsFeature::class, BindingScope.PROVIDER, "recipe") { RecipeConfigFactory.FACTORY(resolve()) as OnboardingInterestsFeature }
        registry.bind(OnboardingInterestsFactory::class, BindingScope.PROVIDER, "recipeOverride") { RecipeContextFactory.FACTORY(resolve(), resolve()) as OnboardingInterestsFactory }
        // This is the only binding here with SINGLETON scope; the rest use PROVIDER.
        registry.bind(InterestsConfigurationStore::class, BindingScope.SINGLETON, Unit) { interestsConfigurationStoreBinding(this, it) }
        // The feature is registered under InterestsFeature.featureKey through FeatureRegistrar
        // rather than a direct bind call.
        FeatureRegistrar.register(registry, InterestsFeature.featureKey) { InterestsFactory.FACTORY() as InterestsFeature }
        // The interests page is bound as a LayoutLoader keyed by InterestsPage.pageKey, so it is
        // looked up by that page key.
        registry.bind(
            LayoutLoader::class,
            BindingScope.PROVIDER,
            InterestsPage.pageKey,
        ) { InterestsServiceFactory.FACTORY() as InterestsPage }
        // Both condition evaluators share the ConditionEvaluator type. They differ only in their
        // condition keys, so each key must stay unique among ConditionEvaluator bindings.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            IsAnInterestCondition.key,
        ) { InterestsProviderDelegate(isAnInterestConditionBinding)(this, it) }
        // The no-interest evaluator is built through InterestsRecipeDelegate and is keyed by
        // NoInterestCondition.noInterestKey.
        registry.bind(
            ConditionEvaluator::class,
            BindingScope.PROVIDER,
            NoInterestCondition.noInterestKey,
        ) { InterestsRecipeDelegate(SingletonBinder(2))(this, it) }
        // The picker's view model: its state runs through the selection, sync and analytics
        // reducers, for the layout data given as the parameter.
        registry.bind(
            InterestsViewModel::class,
            BindingScope.PROVIDER,
            Unit,
        ) { params ->
            InterestsViewModel(
                resolve(),
                StateSource(
                    InterestsState(),
                    listOf(
                        InterestsReducer2(resolve(), resolve(), resolve()),
                        InterestsSyncReducer(resolve(), resolve(), resolve(), resolve(), resolve()),
                        InterestsReducer(resolve(), resolve(), resolve(), resolve(), params.values[0] as InterestsLayoutData),
                    ),
                ),
            )
        }
    }
}
