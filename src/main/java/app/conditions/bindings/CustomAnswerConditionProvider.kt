package app.conditions.bindings

import functions.BindingFactory
import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

class CustomAnswerConditionProvider(private val factory: CustomAnswerConditionFactory) : BindingFactory {
    /**
     * Throws ClassCastException if the factory result is not a ConditionEvaluator.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any =
        factory.invoke(resolver, params) as ConditionEvaluator
}
