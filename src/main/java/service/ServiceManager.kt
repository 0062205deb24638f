/*
 * Keeps the set of running services in line with the services configuration. On creation it
 * switches every service off, then waits for the restricted-area provider to emit true and from
 * then on follows the non-null configurations, skipping any that equals the previous one. Each
 * configuration is applied in its own coroutine, and the mutex serializes these with each other
 * and with the initial shutdown.
 */
package service

import app.localstorage.ProjectLocalStorage
import app.location.RestrictedAreaProvider
import com.allevan.core.services.manager.ServicesConfiguration
import com.allevan.core.services.manager.ServicesConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Starts and stops the [ManagedService]s as the services configuration says.
 */
interface ServiceManager

class ConcreteServiceManager(
    services: ArrayList<ManagedService>,
    private val configHolder: ServicesConfigurationHolder,
    restrictedAreaProvider: RestrictedAreaProvider,
    private val eventBus: ProjectLocalStorage,
    private val scope: CoroutineScope
) : ServiceManager {

    private val mutex = Mutex()
    /**
     * With duplicate aspects only the last service is kept here, so the others are stopped at
     * start but never started.
     */
    private val servicesByAspect = services.associateBy { it.aspect }
    /**
     * Starts empty, matching the all-off state that the init block sets.
     */
    private var state: Map<ServiceAspect, ManagedService> = emptyMap()

    init {
        this.scope.launch {
            mutex.withLock {
                services.forEach {
                    it.setActive(false)
                }
            }
            (
                restrictedAreaProvider.getRestrictedAreas()
                    .filter { it == true }
                    .flatMapLatest {
                        configHolder.config.filterNotNull()
                    }
            ).distinctUntilChanged().collect {
                applyConfiguration(it)
            }
        }
    }

    private fun applyConfiguration(configuration: ServicesConfiguration) {
        this.scope.launch {
            runApplyConfiguration(configuration)
        }
    }

    /**
     * Under the mutex, starts the services the configuration enables and stops the active ones it
     * no longer enables; a service missing from the configuration counts as disabled.
     */
    private suspend fun runApplyConfiguration(configuration: ServicesConfiguration) {
        mutex.withLock {
            val enabled = servicesByAspect.filterKeys {
                configuration.services[it.name]?.start == ServicesConfiguration.Start.ENABLED
            }
            // Stops run before starts; with state {A, B} and enabled {B, C}, A is stopped, C is
            // started and B is left running.
            state.filterKeys { it !in enabled }.values.forEach { it.setActive(false) }
            enabled.filterKeys { it !in state }.values.forEach { it.setActive(true) }
            state = enabled
        }
    }
}
