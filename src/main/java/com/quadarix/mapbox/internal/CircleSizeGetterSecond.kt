package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "circleSize" property name read at stop 22.
 */
internal object CircleSizeGetterSecond : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("circleSize")
    }
}
