/*
 * Provides the restricted-area readiness flag and fetches the device's IP location from the
 * configured endpoint. On construction, a location already cached in CoreModule sets the flag true
 * at once. Otherwise an IPLocationObserverJob is launched in the given scope with this service,
 * the content manager, the remote client and the storage.
 */
package com.allevan.core.services.iplocation

import app.retrofit.TimeoutApiFactory
import content.manager.ContentManager
import context.GlobalContextHolder
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import app.localstorage.ProjectLocalStorage
import app.location.IPLocationObserverJob
import app.location.RestrictedAreaProvider
import app.logging.error
import app.localstorage.CoreModule
import app.content.ContentSource
import kotlinx.coroutines.CoroutineScope as ExternalScope

class IPLocationService internal constructor(
    contentManager: ContentManager,
    factory: TimeoutApiFactory<ContentSource>,
    localStorage: ProjectLocalStorage,
    remoteClient: IPLocationRemoteClient,
    scope: ExternalScope,
) : RestrictedAreaProvider {

    /**
     * Readiness flag returned by getRestrictedAreas. It starts false, and this class sets it true
     * only when a location is already cached.
     */
    internal val isFetched = MutableStateFlow(false)
    /**
     * Every fetch goes through a client limited to IP_LOCATION_TIMEOUT, which is 3 seconds.
     */
    private val client: ContentSource = factory.withTimeout(IP_LOCATION_TIMEOUT)

    init {
        if (CoreModule(localStorage.valueCache).iplocation.value != null) {
            isFetched.value = true
        } else {
            scope.launch {
                IPLocationObserverJob(
                    contentManager,
                    this@IPLocationService,
                    remoteClient,
                    localStorage,
                )(this)
            }
        }
    }

    override fun getRestrictedAreas() = isFetched

    internal suspend fun fetchIPLocation(configuration: IPLocationConfiguration): IPLocation? {
        return try {
            client.fetch(configuration.endpoint)
        } catch (throwable: Throwable) {
            // Rethrows when the coroutine has been cancelled, so cancellation is neither logged
            // nor turned into a null result.
            currentCoroutineContext().ensureActive()
            GlobalContextHolder.get().logger.error(
                "Failed to fetch IPLocation from ${configuration.endpoint}.",
                "IPLocationService",
                throwable,
            )

            // Any other failure yields null instead of propagating.
            null
        }
    }

    internal companion object {

        /**
         * The restricted-area condition also uses this value, waiting this long plus 100 ms.
         */
        val IP_LOCATION_TIMEOUT = Duration.ofSeconds(3)

    }

}
