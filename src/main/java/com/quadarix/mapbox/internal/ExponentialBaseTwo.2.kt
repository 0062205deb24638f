package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Long 2 as the base, so each stop step doubles the output.
 */
internal object ExponentialBaseTwo : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(2L)
    }
}
