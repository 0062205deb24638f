package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies "labelMaxWidth" again, as the fallback argument of an enclosing expression.
 */
internal object LabelMaxWidthFallbackGetter : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("labelMaxWidth")
    }
}
