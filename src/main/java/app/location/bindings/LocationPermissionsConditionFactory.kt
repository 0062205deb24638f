/*
 * Singleton function object that wraps a LocationService in a new LocationPermissionsCondition on
 * each call.
 */
package app.location.bindings

import location.service.LocationService
import com.allevan.core.location.conditions.LocationPermissionsCondition

internal object LocationPermissionsConditionFactory : (LocationService) -> LocationPermissionsCondition {
    override operator fun invoke(service: LocationService) = LocationPermissionsCondition(service)
}
