package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Long 2 as the base, so each stop step doubles the output.
 */
internal object ExponentialBaseTwo : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal(2L)
    }
}
