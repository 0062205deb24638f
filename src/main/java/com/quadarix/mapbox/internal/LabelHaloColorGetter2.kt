package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "labelHaloColor" property name as a literal for an enclosing get.
 */
internal object LabelHaloColorGetter2 : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("labelHaloColor")
    }
}
