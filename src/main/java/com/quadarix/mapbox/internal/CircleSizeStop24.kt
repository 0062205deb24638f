/*
 * Appends the literal 24 and then a product from CircleSizeProductFour, pairing 24 with circleSize
 * times 4, so 5 gives 20.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeStop24 : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(24L)
        builder.product(CircleSizeProductFour)
    }
}
