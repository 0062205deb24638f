package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Multiplies circleSize by 2, twice its value at stop 22.
 */
internal object CircleSizeProductTwo : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.get(CircleSizeGetterThird)
        builder.literal(2L)
    }
}
