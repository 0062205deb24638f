package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "height" property name as a literal for an enclosing get.
 */
internal object HeightPropertyGetter : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("height")
    }
}
