package com.allevan.pelvalia.account.registration

import account.registration.ui.RegistrationFragment
import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import app.commands.CommandFilter
import app.compose.BitmapDataLoader
import app.compose.BitmapScaler
import app.compose.IconLayer
import app.conditions2.ConditionEvaluator
import registration.RegistrationConfigurationHolder
import app.configuration.RegistrationRecipe
import app.configuration.RegistrationRecipeOverride
import app.feature.RegistrationFeature
import app.modules.CopyRoutine
import app.onboarding.OnboardingPage
import app.modules.RegistrationViewModel
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.repository.RegistrationRepository
import app.resolve.Resolver
import app.state.ImageState
import app.state.JwtExpirationChecker
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.pelvalia.account.registration.commands.DeviceLinkingCommand

/**
 * Wires the registration module's configuration, screens, condition, command and image helpers
 * into the registry.
 */
class RegistrationAssembly : Assembly {
    // Nothing to prepare for this module.
    override fun prepare(resolver: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        // configuration holder
        registry.bind(RegistrationConfigurationHolder::class, BindingScope.SINGLETON, Unit) { RegistrationConfigurationHolder() }

        // configurations
        registry.bind(RegistrationRecipe::class, BindingScope.PROVIDER, "recipe") { RegistrationRecipe() }
        // Same binding pattern as the recipe above, told apart only by the "recipeOverride" key.
        registry.bind(RegistrationRecipeOverride::class, BindingScope.PROVIDER, "recipeOverride") { RegistrationRecipeOverride() }

        registry.bind(RegistrationRepository::class, BindingScope.PROVIDER, Unit) { RegistrationRepository() }

        // feature
        val featureKey = RegistrationFeature.key
        y0_2.a(registry, featureKey) { RegistrationFragment() }
        // Reuses the feature key's namespace and name so the onboarding page is found under the
        // same identity as the feature.
        val pageKey = OnboardingPageKey(featureKey.namespace, featureKey.name)
        // PROVIDER bindings build a new instance on each lookup, so this fragment is never the one
        // created for the feature key.
        registry.bind(OnboardingPage::class, BindingScope.PROVIDER, pageKey) { RegistrationFragment() }
        // Keyed by the view model's Java class, so lookups must pass
        // RegistrationViewModel::class.java.
        registry.bind(s0_2::class, BindingScope.PROVIDER, RegistrationViewModel::class.java) { RegistrationViewModel() }

        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, PelvaliaRegisteredCondition.key) { PelvaliaRegisteredCondition(it.get()) }
        // Each it.get() resolves one constructor argument from the registry when the command is
        // created.
        registry.bind(CommandFilter::class, BindingScope.PROVIDER, DeviceLinkingCommand.key) { DeviceLinkingCommand(it.get(), it.get()) }

        registry.bind(CopyRoutine::class, BindingScope.PROVIDER, Unit) { CopyRoutine() }
        registry.bind(BitmapScaler::class, BindingScope.PROVIDER, Unit) { BitmapScaler() }
        registry.bind(IconLayer::class, BindingScope.PROVIDER, Unit) { IconLayer() }
        registry.bind(BitmapDataLoader::class, BindingScope.PROVIDER, Unit) { BitmapDataLoader() }
        registry.bind(ImageState::class, BindingScope.PROVIDER, Unit) { ImageState() }

        // Unlike the PROVIDER bindings, a single checker instance is shared.
        registry.bind(JwtExpirationChecker::class, BindingScope.SINGLETON, Unit) { JwtExpirationChecker() }
    }
}
