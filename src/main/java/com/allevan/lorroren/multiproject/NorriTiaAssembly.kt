/*
 * Wires the multi-project feature into the app's dependency registry by registering the projects
 * feature, two view models keyed by their class, and a ProjectSwitchUseCase factory. All setup
 * happens in register. Dependencies are fetched with resolve() inside the binding lambdas, so each
 * lookup happens whenever its lambda is invoked.
 */
package com.allevan.lorroren.multiproject

import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import app.resolve.Resolver
import app.resolve.resolve
import assembly.Assembly
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import allevan.draftcontent.DraftContentManager
import app.content.ContentSource
import app.logging.Logger2
import app.ota.ApiManager
import app.retrofit.DefaultTimeoutApiFactory
import com.allevan.core.content.initialcontent.RunConfiguration
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.OkHttpClient
import projectswitch.ProjectSwitchUseCase
import retrofit2.Retrofit
import secrets.Secrets
import storage.StorageManager
import app.norritia.ProjectSwitchingViewModel
import app.norritia.ProjectTagViewModel
import app.projects.TimezoneAwareProviderFactory
import app.registry.BindingScope
import app.registry.ScopeRegistry

class NorriTiaAssembly : Assembly {
    /**
     * Does nothing, since every binding is made in register.
     */
    override fun resolve(resolver: Resolver) {}

    override fun register(registry: ScopeRegistry) {
        val projectsKey = ProjectsFeature.key
        // The ProjectsFeature constructor sits in a lambda, so the registrar decides when the
        // feature instance is created.
        FeatureRegistrar.register(registry, projectsKey) { ProjectsFeature() }
        // The one-project onboarding feature (OnboardingFeature, ProjectSwitchingData) is missing:
        // val onboardingKey = OnboardingFeature.key
        // y0_2.a(registry, onboardingKey, FeatureFactory(OnboardingFeatureContent, 1))

        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            ProjectTagViewModel::class.java,
            { TimezoneAwareProviderFactory(resolve(), resolve()) as ProjectTagViewModel }
        )
        // Each run of this lambda builds a new single-thread executor as a coroutine dispatcher,
        // so the view model's work on it runs one task at a time.
        registry.bind(
            ViewModel::class,
            BindingScope.PROVIDER,
            ProjectSwitchingViewModel::class.java,
            { ProjectSwitchingViewModel(resolve(), Executors.newSingleThreadExecutor().asCoroutineDispatcher()) }
        )

        // Each feature also gets an onboarding page keyed like the feature itself; the pages'
        // layout loaders (PageProvider, PageLayoutProvider) are missing:
        // registry.bind(
        //     LayoutLoader::class,
        //     BindingScope.PROVIDER,
        //     OnboardingPageKey(projectsKey.namespace, projectsKey.name),
        //     PageProvider(1)
        // )
        // registry.bind(
        //     LayoutLoader::class,
        //     BindingScope.PROVIDER,
        //     OnboardingPageKey(onboardingKey.namespace, onboardingKey.name),
        //     PageLayoutProvider(1)
        // )

        // Switching downloads a project's content from its own content server (its otaApiUrl).
        registry.bind(ProjectSwitchUseCase::class, BindingScope.PROVIDER, Unit) {
            // These lookups run once per use case. The per-URL lambda below captures them, so
            // every ApiManager it builds shares one client, storage, draft manager and logger.
            val retrofit = resolve<Retrofit>(); val client = resolve<OkHttpClient>(); val storage = resolve<StorageManager>(); val drafts = resolve<DraftContentManager>(); val logger = resolve<Logger2>()
            // The lambda takes a base URL and copies the shared Retrofit with only that URL
            // changed. The "contentArchive" secret falls back to an empty string when that key is
            // absent.
            ProjectSwitchUseCase(resolve(), { ApiManager(DefaultTimeoutApiFactory<ContentSource>(client, retrofit.newBuilder().baseUrl(it).build()), storage, drafts, logger) }, resolve<RunConfiguration>().content.schema, resolve<Secrets>().secrets["contentArchive"].orEmpty())
        }
    }
}
