/*
 * Appends a get of the elevated2DModel property, then literal false, forming the two operands of
 * an equality test.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object Elevated2DModelFalse : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(Elevated2DModelAttribute)
        builder.literal(false)
    }
}
