package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Multiplies circleSize by 1, so stop 22 shows it unchanged.
 */
internal object CircleSizeProductOne : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.get(CircleSizeGetterSecond)
        builder.literal(1L)
    }
}
