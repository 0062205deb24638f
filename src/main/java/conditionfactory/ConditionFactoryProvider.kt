package conditionfactory

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import scope.Scope

/** Binds a condition: runs the adapter with the resolving scope and hands on the condition it builds. */
class ConditionFactoryProvider(private val adapter: (Scope, ParamsHolder) -> Any?) : (Scope, ParamsHolder) -> ConditionEvaluator {
    override fun invoke(scope: Scope, params: ParamsHolder): ConditionEvaluator = adapter(scope, params) as ConditionEvaluator
}
