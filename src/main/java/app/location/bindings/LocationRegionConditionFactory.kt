package app.location.bindings

import app.localstorage.LocalStorage
import com.allevan.core.location.LocationRegionCondition

/**
 * Each call wraps the given LocalStorage in a new LocationRegionCondition.
 */
internal object LocationRegionConditionFactory : (LocalStorage) -> LocationRegionCondition {
    override operator fun invoke(localStorage: LocalStorage) = LocationRegionCondition(localStorage)
}
