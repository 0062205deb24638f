/*
 * Fills an "eq" builder, the first condition of AllOfFilter's "all": the is-feature attribute must
 * be true.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Compares the is-feature attribute with true
 */
internal object IsFeatureEqualsTrue : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { eq: Expression.ExpressionBuilder ->
    eq.get(IsFeatureGetter)
    /**
     * Boolean operand compared with the attribute value.
     */
    eq.literal(true)
})
