/*
 * Wraps an AuthorizationStatus flow as a cold Boolean flow: each collect call subscribes to
 * upstream anew, with a fresh collector that emits conditionData.matches for every status.
 */
package app.notification.permission

import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import permissions.AuthorizationStatus

/** Maps each authorization status of the upstream flow to whether the condition is met. */
class NotificationPermissionFlow(
    private val upstream: Flow<AuthorizationStatus>,
    private val conditionData: NotificationPermissionCondition.NotificationPermissionConditionData
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NotificationPermissionFlowCollector(collector, conditionData))
    }

    class NotificationPermissionFlowCollector(
        private val collector: FlowCollector<Boolean>,
        private val conditionData: NotificationPermissionCondition.NotificationPermissionConditionData
    ) : FlowCollector<AuthorizationStatus> {

        /**
         * Runs inside the upstream's emit with no buffering, so upstream suspends until the
         * downstream collector returns.
         */
        override suspend fun emit(value: AuthorizationStatus) {
            return collector.emit(conditionData.matches(value))
        }
    }
}
