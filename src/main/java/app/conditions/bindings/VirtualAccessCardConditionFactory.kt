package app.conditions.bindings

import functions.OneArgFunction
import app.localstorage.ProjectLocalStorage
import com.allevan.pelvalia.conditions.VirtualAccessCardCondition

object VirtualAccessCardConditionFactory : OneArgFunction<ProjectLocalStorage, VirtualAccessCardCondition> {
    /**
     * Wraps the given storage directly, with no resolver lookup.
     */
    override fun invoke(localStorage: ProjectLocalStorage): VirtualAccessCardCondition {
        return VirtualAccessCardCondition(localStorage)
    }
}
