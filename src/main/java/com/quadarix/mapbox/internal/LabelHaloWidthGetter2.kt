package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "labelHaloWidth" property name as a literal for an enclosing get.
 */
internal object LabelHaloWidthGetter2 : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("labelHaloWidth")
    }
}
