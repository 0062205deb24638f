package service

import app.localstorage.ProjectLocalStorage
import app.location.RestrictedAreaProvider
import com.allevan.core.services.manager.ServicesConfiguration
import com.allevan.core.services.manager.ServicesConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wy.k0_2

class ConcreteServiceManager(
    services: ArrayList<ManagedService>,
    private val configHolder: ServicesConfigurationHolder,
    restrictedAreaProvider: RestrictedAreaProvider,
    private val eventBus: ProjectLocalStorage,
    private val scope: CoroutineScope
) : ServiceManager {

    private val mutex = Mutex()
    /**
     * associateBy keeps only the last service for a repeated aspect.
     */
    private val servicesByAspect = services.associateBy { it.aspect }
    private var state: Map<ServiceAspect, ManagedService> = emptyMap()

    init {
        this.scope.launch {
            // Every service starts inactive, under the mutex, before any configuration is applied.
            mutex.withLock {
                services.forEach {
                    it.setActive(false)
                }
            }
            k0_2(
                restrictedAreaProvider.getRestrictedAreas
                    .filter { it }
                    .flatMapLatest {
                        configHolder.configuration
                    }
            ).collect {
                applyConfiguration(it)
            }
        }
    }

    private fun applyConfiguration(configuration: ServicesConfiguration) {
        // Runs in its own coroutine on scope, so collecting the next configuration does not wait
        // for this one to finish.
        this.scope.launch {
            runApplyConfiguration(configuration)
        }
    }
}
