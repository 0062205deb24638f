package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "circleSize" property name as a literal for an enclosing get.
 */
internal object CircleSizeGetterFifth : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("circleSize")
    }
}
