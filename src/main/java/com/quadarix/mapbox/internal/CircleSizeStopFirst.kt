package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * At stop 1 the circle size is circleSize scaled by 2^-22.
 */
internal object CircleSizeStopFirst : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal(1L)
        builder.product(CircleSizeProductTerm)
    }
}
