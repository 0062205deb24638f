package app.ticketing.di

// Wraps a condition binding so its result is provided as a ConditionEvaluator
internal fun adapt(
    block: Resolver.(ParamsHolder) -> Any?,
): Resolver.(ParamsHolder) -> ConditionEvaluator = { params ->
    block(params) as ConditionEvaluator
}
