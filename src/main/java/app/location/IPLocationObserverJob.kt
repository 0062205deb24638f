/*
 * Watches content updates and, while the IP location service is not yet marked as fetched, fetches
 * the location for each configuration the remote client emits, stores it in the core cache and
 * then marks the service fetched.
 */
package app.location

import app.localstorage.ProjectLocalStorage
import app.localstorage.CoreModule
import com.allevan.core.services.iplocation.IPLocationService
import com.allevan.core.services.iplocation.IPLocationRemoteClient
import content.manager.ContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * On every content update, fetches the IP location for the current configuration
 * while it is not marked as fetched, and stores the result.
 */
class IPLocationObserverJob(
    private val scope: ContentManager,
    private val ipLocationService: IPLocationService,
    private val filterSource: IPLocationRemoteClient,
    private val configStorage: ProjectLocalStorage,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        scope.updates().filterNotNull()
            .flatMapLatest {
                // Each non-null update switches to the fetched flag, cancelling the previous inner
                // chain.
                ipLocationService.isFetched
            }
            .filter { !it }
            .flatMapLatest { filterSource.config }
            .collect { config ->
                val locationInfo = config?.let { ipLocationService.fetchIPLocation(it) }
                // A null configuration stores null here but still marks the service fetched below.
                CoreModule(configStorage.valueCache).iplocation.set(locationInfo)
                ipLocationService.isFetched.value = true
            }
    }
}
