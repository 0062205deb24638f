package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "circleSize" property name read at stop 23.
 */
internal object CircleSizeGetterThird : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("circleSize")
    }
}
