package app.modules

import app.localstorage.ProjectLocalStorage
import com.allevan.pelvalia.account.registration.PelvaliaRegisteredCondition

/**
 * Each call creates a separate PelvaliaRegisteredCondition over the given local storage.
 */
object PelvaliaRegisteredConditionFactory : Function1<ProjectLocalStorage, Any> {
    override fun invoke(p0: ProjectLocalStorage): Any {
        return PelvaliaRegisteredCondition(p0)
    }
}
