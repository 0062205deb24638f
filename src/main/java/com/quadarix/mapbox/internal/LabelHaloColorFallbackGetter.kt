package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies "labelHaloColor" again, as the fallback argument of an enclosing expression.
 */
internal object LabelHaloColorFallbackGetter : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("labelHaloColor")
    }
}
