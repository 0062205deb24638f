package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Multiplies circleSize by 4, twice its value at stop 23.
 */
internal object CircleSizeProductFour : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.get(CircleSizeGetterFourth)
        builder.literal(4L)
    }
}
