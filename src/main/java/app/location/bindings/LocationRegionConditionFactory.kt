/*
 * Singleton function object that builds a new LocationRegionCondition over a ProjectLocalStorage.
 */
package app.location.bindings

import app.localstorage.ProjectLocalStorage
import com.allevan.core.location.LocationRegionCondition

internal object LocationRegionConditionFactory : (ProjectLocalStorage) -> LocationRegionCondition {
    override operator fun invoke(localStorage: ProjectLocalStorage) = LocationRegionCondition(localStorage)
}
