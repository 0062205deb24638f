package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Arguments of the "all" filter: is a feature, has collision and matches the "any" filter
 */
internal object AllOfFilter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { all: Expression.ExpressionBuilder ->
    all.eq(IsFeatureEqualsTrue)
    all.eq(HasCollisionEqualsTrue)
    // Nested "any" expression built from AnyOfFilter
    val any = Expression.ExpressionBuilder("any")
    AnyOfFilter(any)
    /**
     * AnyOfFilter only adds arguments; a() builds the nested "any" before it joins "all".
     */
    all.arguments.add(any.build())
})
