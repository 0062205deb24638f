/*
 * Appends the literal 23 and then a product from CircleSizeProductTwo, pairing 23 with circleSize
 * times 2, so 5 gives 10.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeStop23 : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(23L)
        builder.product(CircleSizeProductTwo)
    }
}
