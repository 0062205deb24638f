/*
 * Turns a stream of permission statuses into a stream of booleans that tell whether the
 * location-permission condition holds for each status. Every collect subscribes to the upstream
 * StateFlow through a fresh wrapping collector, which evaluates the condition per value and
 * forwards the result, so collection runs until it is cancelled.
 */
package location

import com.allevan.core.location.conditions.LocationPermissionsCondition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import permissions.AuthorizationStatus

internal class PermissionCheckFlow(
    private val upstream: StateFlow<AuthorizationStatus>,
    private val conditionData: LocationPermissionsCondition.LocationPermissionsConditionData
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
            upstream.collect(
                PermissionCheckCollector(
                    collector,
                    conditionData
                )
            )

    private class PermissionCheckCollector(
        private val collector: FlowCollector<Boolean>,
        private val conditionData: LocationPermissionsCondition.LocationPermissionsConditionData
    ) : FlowCollector<AuthorizationStatus> {
        // Different statuses with the same outcome each emit, so true or false can repeat
        // downstream.
        override suspend fun emit(value: AuthorizationStatus) =
            collector.emit(
                conditionData.isSatisfiedBy(
                    value
                )
            )
    }
}
