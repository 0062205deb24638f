/*
 * Turns a stream of permission sets into a stream of AuthorizationStatus values. Collecting it
 * collects the upstream flow through an inner collector, which ignores each set's contents and
 * emits the service's current status instead. Each collect call starts its own upstream
 * collection.
 */
package app.notification.permission2

import permissions.AuthorizationStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthorizationStatusFlow(
    private val upstream: Flow<Set<*>>,
    private val service: ConcreteNotificationPermissionService
) : Flow<AuthorizationStatus> {

    override suspend fun collect(collector: FlowCollector<AuthorizationStatus>) {
        upstream.collect(AuthorizationStatusCollector(collector, service))
    }

    class AuthorizationStatusCollector(
        private val collector: FlowCollector<AuthorizationStatus>,
        private val service: ConcreteNotificationPermissionService
    ) : FlowCollector<Set<*>> {
        
        override suspend fun emit(value: Set<*>) {
            // Every upstream emission re-reads the current permission status
            val mapped = service.getPermissionStatus()
            // Emit suspends until the downstream collector has handled the status, so upstream
            // waits for it.
            collector.emit(mapped)
        }
    }
}
