/*
 * Registers the registration module's bindings with a `ScopeRegistry`. These cover the
 * configuration holder, recipe and configuration providers, repository, manager, feature, view
 * model, the registered-state condition, the device-linking command, and the JWT logout and
 * expiration types. Each binding takes a type, a scope and a qualifier. `SINGLETON` bindings share
 * one instance, while `PROVIDER` bindings build a new one per lookup. Every `resolve()` call
 * inside a lambda fetches a constructor argument from the registry when that lambda runs, so
 * dependencies must be registered somewhere by then.
 */
package com.allevan.pelvalia.account.registration

import account.registration.ui.RegistrationFragment
import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import assembly.Assembly
import app.commands.CommandFilter
import app.conditions2.ConditionEvaluator
import registration.RegistrationConfigurationHolder
import app.configuration.RegistrationRecipe
import registration.RegistrationConfigurationStore
import app.feature.RegistrationFeature
import app.modules.RegistrationViewModel
import app.modules.AttendeeRegistrationFactory
import app.modules.ContextBindingLambda
import app.modules.RegistrationRecipeContextFactory
import app.modules.RegistrationRecipeFactory
import app.modules.GatewayBindingLambda
import app.modules.JwtExpirationCheckerFactory
import app.modules.RegistrationFlowFactory
import app.modules.ServiceBindingLambda
import logout.JwtExpirationChecker
import logout.JwtLogoutHandler
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.repository.RegistrationRepository
import app.resolve.Resolver
import app.resolve.resolve
import app.coroutines.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import manager.RegistrationManager
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.pelvalia.account.registration.commands.DeviceLinkingCommand

class RegistrationAssembly : Assembly {
    // Nothing to prepare for this module.
    override fun resolve(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        // configuration holder
        registry.bind(RegistrationConfigurationHolder::class, BindingScope.SINGLETON, Unit) { RegistrationConfigurationHolder(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), RegistrationConfiguration.serializer(), "registration_config") }

        // configurations
        registry.bind(RegistrationRecipe::class, BindingScope.PROVIDER, "recipe") { RegistrationRecipeFactory(resolve()) as RegistrationRecipe }
        // The "recipeOverride" qualifier separates this binding from the "recipe" one, so callers
        // pick between them by passing the matching qualifier.
        registry.bind(RegistrationConfigurationStore::class, BindingScope.PROVIDER, "recipeOverride") { ContextBindingLambda(RegistrationRecipeContextFactory)(this, it) as RegistrationConfigurationStore }

        registry.bind(RegistrationRepository::class, BindingScope.PROVIDER, Unit) { RegistrationRepository(resolve()) }
        // Each lookup builds a new manager, resolving its four arguments from the registry at that
        // moment.
        registry.bind(RegistrationManager::class, BindingScope.PROVIDER, Unit) { RegistrationManager(resolve(), resolve(), resolve(), resolve()) }

        // feature
        val featureKey = RegistrationFeature.key
        // The feature is registered under `RegistrationFeature.key`, which is the same key
        // `DeviceLinkingCommand` uses to present the registration flow.
        FeatureRegistrar.register(registry, featureKey) { RegistrationFeature() }
        val pageKey = OnboardingPageKey(featureKey.name, featureKey.version)
        // PROVIDER bindings build a new instance on each lookup, so this fragment is never the one
        // created for the feature key.
        // Keyed by the view model's Java class, so lookups must pass
        // RegistrationViewModel::class.java.
        registry.bind(ViewModel::class, BindingScope.PROVIDER, RegistrationViewModel::class.java) { AttendeeRegistrationFactory(resolve(), resolve(), resolve()) as ViewModel }

        // Keyed by `PelvaliaRegisteredCondition.key`, so each lookup of that condition gets a new
        // evaluator reading the resolved `ProjectLocalStorage`.
        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, PelvaliaRegisteredCondition.key) { PelvaliaRegisteredCondition(resolve()) }
        // Each resolve() resolves one constructor argument from the registry when the command is
        // created.
        registry.bind(CommandFilter::class, BindingScope.PROVIDER, DeviceLinkingCommand.key) { DeviceLinkingCommand(resolve(), AppCoroutineScope()) }

        // A new handler per lookup, built through `GatewayBindingLambda` with the binding's own
        // receiver and parameters.
        registry.bind(JwtLogoutHandler::class, BindingScope.PROVIDER, Unit) { GatewayBindingLambda(JwtExpirationCheckerFactory, 0)(this, it) as JwtLogoutHandler }

        // `SINGLETON`, so every consumer shares the first `JwtExpirationChecker` built through
        // `ServiceBindingLambda`.
        registry.bind(JwtExpirationChecker::class, BindingScope.SINGLETON, Unit) { ServiceBindingLambda(RegistrationFlowFactory, 0)(this, it) as JwtExpirationChecker }


    }
}
