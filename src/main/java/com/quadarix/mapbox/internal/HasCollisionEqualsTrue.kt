/*
 * Fills an "eq" builder so AllOfFilter's "all" filter requires hasCollision to be true.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Compares the "hasCollision" property with true
 */
internal object HasCollisionEqualsTrue : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { eq: Expression.ExpressionBuilder ->
    eq.get(HasCollisionGetter)
    /**
     * Boolean operand; a string "true" would not equal it.
     */
    eq.literal(true)
})
