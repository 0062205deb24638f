package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * At stop 24 the size is quadrupled, e.g. 10 becomes 40.
 */
internal object CircleSizeStop24 : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal(24L)
        builder.product(CircleSizeProductFour)
    }
}
