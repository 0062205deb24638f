/*
 * Appends the literal 1 and then a product from CircleSizeProductTerm, which pairs 1 with
 * circleSize times 2^-22.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeStopFirst : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(1L)
        builder.product(CircleSizeProductTerm)
    }
}
