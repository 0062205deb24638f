/*
 * Appends the literal 22 and then a product from CircleSizeProductOne, which pairs 22 with
 * circleSize times 1.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeStop22 : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(22L)
        builder.product(CircleSizeProductOne)
    }
}
