/*
 * Fills an "eq" builder, one alternative of AnyOfFilter's "any": hasMarker must be true.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Compares the "hasMarker" property with true
 */
internal object HasMarkerEqualsTrue : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { eq: Expression.ExpressionBuilder ->
    eq.get(HasMarkerGetter)
    /**
     * Boolean operand; a string "true" would not equal it.
     */
    eq.literal(true)
})
