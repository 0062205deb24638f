package com.quadarix.mapbox.internal

import expressions.Expression

/**
 * At stop 22 the size equals circleSize, e.g. 10 stays 10.
 */
internal object CircleSizeStop22 : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.literal(22L)
        builder.product(CircleSizeProductOne)
    }
}
