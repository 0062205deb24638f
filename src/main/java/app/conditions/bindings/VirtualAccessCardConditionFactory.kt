/*
 * Function object that wraps project local storage in a VirtualAccessCardCondition. It fits the
 * provider type that ProvidedConditionFactory expects.
 */
package app.conditions.bindings

import app.localstorage.ProjectLocalStorage
import com.allevan.pelvalia.conditions.VirtualAccessCardCondition

internal object VirtualAccessCardConditionFactory : (ProjectLocalStorage) -> VirtualAccessCardCondition {
    override fun invoke(localStorage: ProjectLocalStorage): VirtualAccessCardCondition {
        return VirtualAccessCardCondition(localStorage)
    }
}
