package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "labelMaxWidth" property name as a literal for an enclosing get.
 */
internal object LabelMaxWidthGetter : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("labelMaxWidth")
    }
}
