package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * At stop 23 the size is doubled, e.g. 10 becomes 20.
 */
internal object CircleSizeStop23 : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal(23L)
        builder.product(CircleSizeProductTwo)
    }
}
