package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * Supplies the "sortKey" property name as a literal for an enclosing get.
 */
internal object SortKeyGetter5 : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal("sortKey")
    }
}
