package app.ticketing.di

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

// Wraps a condition binding so its result is provided as a ConditionEvaluator
internal fun adapt(
    block: Resolver.(ParamsHolder) -> Any?,
): Resolver.(ParamsHolder) -> ConditionEvaluator = { params ->
    block(params) as ConditionEvaluator
}
