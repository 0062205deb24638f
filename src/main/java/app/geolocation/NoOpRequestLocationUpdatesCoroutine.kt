/*
 * Registers the request ID, emits a single null, then keeps the flow open until its collector
 * closes it, at which point the ID is removed.
 */
package app.geolocation

import android.location.Location
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NoOpRequestLocationUpdatesCoroutine(
    val provider: NoOpGeolocationProvider, val requestId: Long
) {
    suspend fun run(producerScope: ProducerScope<Location?>) {
        this.provider.pendingRequestIds.add(requestId)
        producerScope.trySend(null)
        producerScope.awaitClose { this.provider.pendingRequestIds.remove(requestId) }
    }
}
