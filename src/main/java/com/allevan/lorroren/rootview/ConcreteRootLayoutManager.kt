package com.allevan.lorroren.rootview

import com.allevan.lorroren.onboarding.OnboardingContext
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import app.conditions2.ConditionSetChecker
import events.EventsMulticaster
import app.feature.initializer.FeatureResolver
import flows.collectEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboardinglayout.OnboardingLayoutFactory
import reload.dispatcherBasedReloader
import roothost.RootHost
import app.di2.RootLayoutManager
import app.di2.RootViewConfigHolder
import app.di2.UpdateRootLayoutSuspend
import app.schedule.util.ScheduleFilters

class ConcreteRootLayoutManager(
    private val layoutFactory: FeatureResolver,
    private val onboardingRecipe: OnboardingConfigurationStorage,
    store: RootViewStore,
    private val configurationSource: RootViewConfigHolder,
    private val dispatcher: EventsMulticaster,
    private val filter: ConditionSetChecker,
    private val scope: CoroutineScope
) : RootLayoutManager {
    private var host: RootHost? = null

    /**
     * Each non-null configuration rebuilds the root layout. Null configurations are dropped, so
     * clearing the config never triggers a rebuild.
     */
    init {
        scope.launch {
            configurationSource.configChanges
                .filterNotNull()
                .dispatcherBasedReloader(dispatcher)
                .collectEach { setupRootLayout() }
        }
    }

    override fun createRootLayout(host: RootHost, isRecreateAllowed: Boolean): Flow<RootViewState> {
        this.host = host
        // When recreation is allowed, no rebuild starts here, and the caller only observes the
        // shared state.
        if (!isRecreateAllowed) {
            scope.launch {
                setupRootLayout()
            }
        }

        return RootViewStore.sharedState.filterNotNull()
    }

    override suspend fun setupRootLayout() {
        // Returns quietly until both a configuration and a host are present.
        val feature = configurationSource.configuration?.feature ?: return
        val host = host ?: return
        val onboardingPages = onboardingRecipe.configChanges.value?.pages ?: emptyList()
        // Onboarding is shown only if at least one page passes the condition filter. With no
        // pages, the plain feature layout is used.
        val isOnboardingNeeded = ScheduleFilters.filterItemsForSchedule(onboardingPages, filter).isNotEmpty()

        val layout = when {
            !isOnboardingNeeded -> layoutFactory.createLayout(feature)
            else -> {
                val initializer = layoutFactory.getInitializer(feature)
                // Onboarding wraps the target feature and carries a hash built from the feature's
                // params.
                val initializerHash = initializer.createRedirectionHash(feature.params)

                OnboardingLayoutFactory.create(
                    OnboardingContext(initializerHash, onboardingPages, feature, true)
                )
            }
        }

        // Only the host update runs on Dispatchers.Main. The layout is built on the calling
        // dispatcher.
        withContext(Dispatchers.Main) {
            UpdateRootLayoutSuspend(host, this@ConcreteRootLayoutManager, layout, isOnboardingNeeded).invoke()
        }
    }
}
