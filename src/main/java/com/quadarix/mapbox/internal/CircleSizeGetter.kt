package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "circleSize" property name read at the first stop.
 */
internal object CircleSizeGetter : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("circleSize")
    }
}
