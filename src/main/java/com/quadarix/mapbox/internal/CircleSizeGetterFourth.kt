package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "circleSize" property name read at stop 24.
 */
internal object CircleSizeGetterFourth : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("circleSize")
    }
}
