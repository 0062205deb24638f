/*
 * Builds the root fragment and hands it to the host FragmentManager, choosing between the
 * configured feature's own layout and an onboarding flow. A coroutine started at construction
 * re-runs setupRootLayout for each non-null configuration change that passes through
 * dispatcherBasedReloader. createRootLayout must be called first to store the host, because setup
 * returns early without one. Callers observe the root through RootViewStore.sharedState rather
 * than through a return value.
 */
package com.allevan.lorroren.rootview

import com.allevan.lorroren.onboarding.OnboardingContext
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import app.conditions2.ConditionSetChecker
import content.manager.ContentDescriptor
import app.feature.initializer.FeatureResolver
import flows.collectEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboardingflow.OnboardingLayoutFactory
import reload.dispatcherBasedReloader
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di2.RootLayoutManager
import app.di2.RootViewConfigurationHolder
import app.di2.UpdateRootLayoutSuspend
import app.schedule.util.filterByConditions

class ConcreteRootLayoutManager(
    private val layoutFactory: FeatureResolver,
    private val onboardingRecipe: OnboardingConfigurationStorage,
    store: RootViewStore,
    private val configurationSource: RootViewConfigurationHolder,
    private val dispatcher: ContentDescriptor,
    private val filter: ConditionSetChecker,
    private val scope: CoroutineScope
) : RootLayoutManager {
    /**
     * Set by createRootLayout. While it is null, setupRootLayout does nothing, so configuration
     * changes that arrive earlier produce no layout.
     */
    private var host: FragmentManager? = null

    init {
        scope.launch {
            configurationSource.configChanges
                .filterNotNull()
                .dispatcherBasedReloader(dispatcher)
                .collectEach { setupRootLayout() }
        }
    }

    override fun createRootLayout(host: FragmentManager, isRecreateAllowed: Boolean): Flow<Fragment> {
        this.host = host
        // When recreation is allowed, no setup is launched here, and callers get whatever fragment
        // the shared state already holds.
        if (!isRecreateAllowed) {
            scope.launch {
                setupRootLayout()
            }
        }

        // This is companion-level state, so every caller shares one root. Nulls are skipped, so
        // collectors see only built fragments.
        return RootViewStore.sharedState.filterNotNull()
    }

    override suspend fun setupRootLayout() {
        val feature = configurationSource.configuration?.feature ?: return
        val host = host ?: return
        // A missing onboarding config counts as zero pages, which means no onboarding.
        val onboardingPages = onboardingRecipe.config.value?.pages ?: emptyList()
        // Onboarding is chosen only if at least one page passes the condition filter. For example,
        // three pages with none passing yield the plain feature layout.
        val isOnboardingNeeded = onboardingPages.filterByConditions(filter).isNotEmpty()

        val layout: Fragment = when {
            // A null layout from the factory abandons the whole setup without touching the host.
            !isOnboardingNeeded -> layoutFactory.createLayout(feature) ?: return
            else -> {
                val initializer = layoutFactory.getInitializer(feature)
                val initializerHash = initializer.getRedirectionHash(feature.params)

                OnboardingLayoutFactory.create(
                    OnboardingContext(initializerHash, onboardingPages, feature, true)
                )
            }
        }

        // The host update runs on the main dispatcher, while the rest of setup runs in the
        // injected scope.
        withContext(Dispatchers.Main) {
            UpdateRootLayoutSuspend(host, this@ConcreteRootLayoutManager, layout, isOnboardingNeeded).invoke()
        }
    }
}
