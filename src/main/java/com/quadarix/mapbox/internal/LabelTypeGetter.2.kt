package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "labelType" property name as a literal for an enclosing get.
 */
internal object LabelTypeGetter : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("labelType")
    }
}
