package app.location

import app.localstorage.ProjectLocalStorage
import app.values.StoredValues
import com.allevan.core.services.iplocation.ConcreteIPLocationService
import com.allevan.core.services.iplocation.IPLocationConfigStorage
import content.manager.ContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import wy.k0_2

/**
 * On every content update, fetches the IP location for the current configuration
 * while it is not marked as fetched, and stores the result.
 */
class IPLocationObserverJob(
    private val scope: ContentManager,
    private val ipLocationService: ConcreteIPLocationService,
    private val filterSource: IPLocationConfigStorage,
    private val configStorage: ProjectLocalStorage,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        k0_2(scope.updates())
            .flatMapLatest {
                // flatMapLatest drops the previous inner flow on each content update, so isFetched
                // is observed afresh.
                ipLocationService.isFetched
            }
            .filter { !it }
            .flatMapLatest { filterSource.config }
            .collect { config ->
                val locationInfo = config?.let { ipLocationService.fetchIPLocation(it) }
                StoredValues.of(configStorage.valueCache).ipLocation().set(locationInfo)
                // Setting this after storing makes the filter drop later emissions until the flag
                // is cleared, and a null config also counts as fetched.
                ipLocationService.isFetched.value = true
            }
    }
}
