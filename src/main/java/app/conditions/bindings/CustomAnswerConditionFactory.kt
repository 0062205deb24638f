/*
 * Resolver binding that builds a CustomAnswerCondition holding a Lookup of ProjectLocalStorage
 * through the given resolver. The params are ignored, and the result is typed Any.
 */
package app.conditions.bindings

import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.pelvalia.conditions.CustomAnswerCondition

class CustomAnswerConditionFactory : (Resolver, ParamsHolder) -> Any {

    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        return CustomAnswerCondition(
            Lookup<ProjectLocalStorage>(ProjectLocalStorage::class, resolver, Unit)
        )
    }
}
