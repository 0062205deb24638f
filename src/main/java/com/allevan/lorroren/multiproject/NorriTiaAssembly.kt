package com.allevan.lorroren.multiproject

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import environment.Environment
import factories.FeatureFactory
import factories.InstanceProvider
import factories.PageLayoutProvider
import factories.PageProvider
import factories.WrappingProvider
import features.ContentFactory
import features.OnboardingFeatureContent
import features.ProjectTagContent
import features.ProjectsFeatureContent
import app.onboarding.feature.LayoutLoader
import app.norritia.ProjectSwitchingViewModel
import app.norritia.ProjectTagViewModel
import providers.ProviderFactory
import app.registry.BindingScope
import app.registry.ScopeRegistry

/**
 * Registers the projects and onboarding features, the two view models, and one onboarding page
 * layout for each feature.
 */
class NorriTiaAssembly : Assembly {
    /**
     * Nothing to configure here; all setup happens in register.
     */
    override fun configure(environment: Environment) {}

    override fun register(registry: ScopeRegistry) {
        // Each key is read once and reused for both its feature binding and its onboarding page
        // key, so the two always match.
        val projectsKey = ProjectsFeature.key
        y0_2.a(registry, projectsKey, ContentFactory(ProjectsFeatureContent))
        val onboardingKey = OnboardingFeature.key
        y0_2.a(registry, onboardingKey, FeatureFactory(OnboardingFeatureContent, 1))

        // The two view-model bindings differ only in view-model class and provider; both use
        // PROVIDER scope.
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            ProjectTagViewModel::class.java,
            ProviderFactory(WrappingProvider(ProjectTagContent, 1))
        )
        registry.bind(
            s0_2::class,
            BindingScope.PROVIDER,
            ProjectSwitchingViewModel::class.java,
            ProviderFactory(InstanceProvider(1))
        )

        // Each feature also gets an onboarding page keyed like the feature itself
        registry.bind(
            LayoutLoader::class,
            BindingScope.PROVIDER,
            OnboardingPageKey(projectsKey.namespace, projectsKey.name),
            PageProvider(1)
        )
        registry.bind(
            LayoutLoader::class,
            BindingScope.PROVIDER,
            OnboardingPageKey(onboardingKey.namespace, onboardingKey.name),
            PageLayoutProvider(1)
        )
    }
}
